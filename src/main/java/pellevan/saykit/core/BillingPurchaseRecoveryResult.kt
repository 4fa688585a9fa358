/*
 * Pairs a purchase attempt with the billing response received for it.
 */
package pellevan.saykit.core

data class BillingPurchaseRecoveryResult(
    val attempt: PurchaseAttempt,
    val response: BillingResponse
)
