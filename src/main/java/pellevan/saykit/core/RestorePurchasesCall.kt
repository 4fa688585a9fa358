/*
 * Casts the billing delegate's environment to BillingService and returns its restorePurchases
 * result untyped.
 */
package pellevan.saykit.core

class RestorePurchasesCall(
    private val billing: BillingManager
) {
    suspend operator fun invoke(): Any? {
        val service = billing.delegate.environment() as BillingService
        return service.restorePurchases()
    }
}
