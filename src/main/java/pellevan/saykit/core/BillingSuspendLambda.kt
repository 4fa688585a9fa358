package pellevan.saykit.core

import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.withContext

/**
 * Runs the query on the billing context and returns its result unchanged.
 */
private suspend fun BillingController.queryProductDetailsBlock(
    receiver: BillingClient,
    productIds: Collection<String>,
    productType: ProductQuery,
) = withContext(host.coroutineContexts.billing.value) {
    queryProductDetailsJob(
        client = receiver,
        productIds = productIds,
        productType = productType
    )
}
