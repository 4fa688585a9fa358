/*
 * A resumption object for FilteredEmitter.emit. When resumed, it stores the result in flush, flags
 * pendingEmit and calls emit again with null and itself.
 */
package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class StateEmitContinuation(
    private val owner: FilteredEmitter,
    continuation: Continuation<Any?>
) : ContinuationImpl(continuation) {
    var flush: Any? = null
    var pendingEmit: Int = 0

    var flushSent: Any? = null
    var fallbackConfig: Any? = null
    var orderBlock: Any? = null
    var bannerSizes: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.flush = result
        // Only the sign bit is added; the lower bits stay as they were, so a pendingEmit of 1
        // becomes Int.MIN_VALUE + 1.
        this.pendingEmit = this.pendingEmit or Int.MIN_VALUE
        return owner.emit(null, this)
    }
}
