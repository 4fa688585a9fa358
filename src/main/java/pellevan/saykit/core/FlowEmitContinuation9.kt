/*
 * Keeps the suspended state of FilteredFlowCollector2.emit in four spill slots. On resume it
 * stores the result, sets the high bit of resultLabel and calls flow.emit(null, this), passing
 * itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FlowEmitContinuation9(
    val flow: FilteredFlowCollector2,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var result: Any? = null
    var resultLabel: Int = 0

    var spilledA: Any? = null
    var spilledB: Any? = null
    var spilledC: Any? = null
    var spilledD: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.resultLabel = this.resultLabel or Int.MIN_VALUE
        return flow.emit(null, this)
    }
}
