/*
 * Holds the suspended state of FailedConfirmationRetrier.confirmPurchase: slots for local values,
 * a list and its iterator, four Int counters, and the resumption result. When resumed, it stores
 * the result in savedU rather than in result, sets the sign bit of state, and calls
 * confirmPurchase again with a null first argument and itself.
 */
package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl

class ValidateContinuation(val owner: FailedConfirmationRetrier, completion: ContinuationImpl?) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: String? = null
    var savedC: Any? = null
    var savedD: List<Any?>? = null
    var savedE: Any? = null
    var savedF: Iterator<Any?>? = null
    var savedG: Any? = null
    var savedH: Any? = null
    var savedI: Any? = null
    var savedJ: Any? = null
    var savedK: Any? = null
    var savedL: Any? = null
    var savedM: Any? = null
    var savedN: Any? = null
    var savedO: Any? = null
    var savedP: Any? = null
    var savedQ: Int = 0
    var savedR: Int = 0
    var savedS: Int = 0
    var savedT: Int = 0
    var savedU: Any? = null
    var state: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.savedU = result
        this.state = state or Int.MIN_VALUE
        return owner.confirmPurchase(null, this)
    }
}
