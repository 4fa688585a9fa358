/*
 * Asks Google Play Billing for the details of a set of products that share one purchase type,
 * mapping the kit's PurchaseType onto the billing library's product type.
 */
package pellevan.saykit.core

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails

internal suspend fun queryProductDetails(
    billingClient: BillingClient,
    productIds: Collection<String>,
    productType: PurchaseType,
): ProductDetailsResult {
    // Each id becomes its own product entry, and every entry carries the same type.
    val queryProducts = productIds.map { productId ->
        QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(
                when (productType) {
                    PurchaseType.InApp -> BillingClient.ProductType.INAPP
                    PurchaseType.Subscription -> BillingClient.ProductType.SUBS
                }
            )
            .build()
    }

    val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
        .setProductList(queryProducts)
        .build()

    // The suspending call returns the billing result and the product details together, with no
    // listener.
    return billingClient.queryProductDetails(queryProductDetailsParams)
}
