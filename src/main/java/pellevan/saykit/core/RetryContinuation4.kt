/*
 * Keeps the state of FlowAdapter.retry across suspensions, with three slots for values held
 * between steps. When resumed, it records the result, sets the sign bit of state and calls retry
 * again with itself.
 */
package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl

class RetryContinuation4(val owner: FlowAdapter, completion: ContinuationImpl?) : ContinuationImpl(completion) {
    var savedA: Any? = null
    var savedB: Any? = null
    var savedC: Any? = null
    var result: Any? = null
    var state: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.state = state or Int.MIN_VALUE
        return owner.retry(this)
    }
}
