/*
 * Keeps the suspended state of PurchaseRequestEncodingCollector.emit in the savedC to savedG
 * slots. When resumed, it stores the result, flags the state and calls emit again with itself in
 * place of a value, so emit continues from this object.
 */
package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class EmitContinuation11(val owner: PurchaseRequestEncodingCollector, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var result: Any? = null
    var state: Int = 0
    var savedC: Any? = null
    var savedE: Any? = null
    var savedF: Any? = null
    var savedG: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit flags the object as resumed and keeps the lower bits of state
        // intact.
        this.state = state or Int.MIN_VALUE
        return owner.emit(null, this)
    }
}
