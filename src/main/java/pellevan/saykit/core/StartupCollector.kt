/*
 * Fetches purchased products through the billing environment's purchase API, returning them
 * untyped for callers to cast.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

class StartupCollector(
    private val billing: BillingManager
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        val purchaseApi = billing.environment.getPurchaseApi()
        return purchaseApi.queryPurchasedProducts()
    }
}
