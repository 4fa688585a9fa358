/*
 * Holds resumption state for owner.getLastPurchase. invokeSuspend stores the incoming result,
 * flags label, and calls getLastPurchase again with this object as its continuation. mutex,
 * payload and index are slots the function can keep across a suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

class ProcessContinuation2(
    val owner: PurchaseStorage2,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    var mutex: Mutex? = null
    var payload: Any? = null
    var index: Int = 0
    var result: Result<Any?> = Result.success(null)
    /**
     * Example: step 1 becomes 1 or Int.MIN_VALUE = -2147483647. The sign bit is the flag and the
     * low bits keep the step.
     */
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Marks the continuation as resumed before re-entering the suspend function
        label = label or Int.MIN_VALUE
        // The unchecked cast lets a plain method call the suspend function with an explicit
        // continuation. Whatever it returns, suspension marker or value, goes back to the resumer
        // unchanged.
        return (owner::getLastPurchase as (Continuation<Any?>) -> Any?)(this)
    }
}
