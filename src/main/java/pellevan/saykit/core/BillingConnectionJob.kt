/*
 * Runs queryPurchases for the given billing client and listener on the host's IO context,
 * suspending the caller until it returns.
 */
package pellevan.saykit.core

import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.withContext

class BillingConnectionJob(
    private val connector: BillingController,
    private val listener: PurchaseType
) {
    suspend fun run(billingClient: BillingClient) =
        withContext(connector.host.coroutineContexts.io) {
            queryPurchases(billingClient, listener)
        }
}
