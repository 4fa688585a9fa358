package pellevan.saykit.core

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync

/**
 * The when has no else, so any new ProductQuery value fails to compile until it gets a billing
 * product type here.
 */
internal suspend fun queryPurchases(client: BillingClient, productType: ProductQuery): PurchasesResult =
    client.queryPurchasesAsync(
        QueryPurchasesParams
            .newBuilder()
            .setProductType(
                when (productType) {
                    ProductQuery.Inapp -> BillingClient.ProductType.INAPP
                    ProductQuery.Subs -> BillingClient.ProductType.SUBS
                }
            )
            .build()
    )
