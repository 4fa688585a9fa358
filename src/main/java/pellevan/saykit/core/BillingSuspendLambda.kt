/*
 * Runs the controller's product-details query for the given ids and type on the host's billing
 * coroutine context, suspending until it returns.
 */
package pellevan.saykit.core

import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.withContext

internal suspend fun BillingController.queryProductDetailsBlock(
    receiver: BillingClient,
    productIds: Collection<String>,
    productType: PurchaseType,
) = withContext(host.coroutineContexts.billing) {
    queryProductDetails(
        billingClient = receiver,
        productIds = productIds,
        productType = productType
    )
}
