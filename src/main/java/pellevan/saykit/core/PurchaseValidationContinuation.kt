@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import com.android.billingclient.api.Purchase
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state of FailedConfirmationRetrier.purchase.
class PurchaseValidationContinuation(
    private val owner: FailedConfirmationRetrier,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null
    var fourth: Any? = null
    var result: Any? = null
    var flags: Int = 0

    /**
     * Setting `Int.MIN_VALUE` in `flags` flags a resume. `purchase` then reads its saved state
     * from the fields above, so the null arguments passed here are never used.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        flags = flags or Int.MIN_VALUE
        return owner.purchase(null as ProductInfo2?, null as Purchase?, null as PurchaseValidationRequest?, this)
    }
}
