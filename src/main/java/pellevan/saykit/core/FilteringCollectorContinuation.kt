/*
 * Keeps the suspended state of FilteringCollector5.emit in four spill slots. On resume it stores
 * the result, sets the high bit of label and calls owner.emit(null, this), passing itself as the
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FilteringCollectorContinuation(
    val owner: FilteringCollector5,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var spilledC: Any? = null
    var spilledD: Any? = null
    var spilledF: Any? = null
    var spilledG: Any? = null

    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Integer.MIN_VALUE
        return owner.emit(null, this)
    }
}
