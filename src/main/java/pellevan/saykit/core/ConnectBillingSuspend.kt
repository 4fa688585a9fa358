/*
 * Returns the unconfirmed purchases from the purchase API in the billing manager's environment,
 * unchanged.
 */
package pellevan.saykit.core

class ConnectBillingSuspend(
    private val billingManager: BillingManager,
) {
    suspend fun run(): Any? {
        val purchaseApi = billingManager.environment.purchaseApi
        return purchaseApi.fetchNonConfirmedPurchases()
    }
}
