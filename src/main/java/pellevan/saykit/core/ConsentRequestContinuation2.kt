/*
 * Holds the suspended state of SessionHolder.getInternalState, including a Mutex slot that
 * persists across suspension; on resumption it stores the result, sets the sign bit of label and
 * calls getInternalState again with this continuation.
 */
package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

internal final class ConsentRequestContinuation2(
    public val outer: SessionHolder,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    public var mutex: Mutex? = null

    public var resultValue: Any? = null

    public var label: Int = 0

    public override fun invokeSuspend(
        result: Result<Any?>
    ): Any {
        this.resultValue = result
        this.label = label or Int.MIN_VALUE
        return SessionHolder.getInternalState(outer, this)
    }
}
