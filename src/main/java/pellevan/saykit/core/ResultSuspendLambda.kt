/*
 * Invoking it consumes the given purchase token through the owning BillingManager.
 */
package pellevan.saykit.core

class ResultSuspendLambda(
    private val owner: BillingManager,
) {
    suspend operator fun invoke(purchaseToken: PurchaseToken) {
        owner.consumePurchase(purchaseToken)
    }
}
