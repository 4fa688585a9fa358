/*
 * Restores purchases through the billing manager's purchase API and returns that call's result.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

class AwaitConnectionAction(private val store: BillingManager) {
    suspend fun run(scope: CoroutineScope) =
        store.delegate.purchaseApi.restorePurchases()
}
