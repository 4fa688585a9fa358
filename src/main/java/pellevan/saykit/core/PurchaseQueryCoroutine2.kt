package pellevan.saykit.core

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync

/**
 * The when has no else, so any new PurchaseType value fails to compile until it gets a billing
 * product type here.
 */
internal suspend fun queryPurchases(client: BillingClient, productType: PurchaseType): PurchasesResult =
    client.queryPurchasesAsync(
        QueryPurchasesParams
            .newBuilder()
            .setProductType(
                when (productType) {
                    PurchaseType.InApp -> BillingClient.ProductType.INAPP
                    PurchaseType.Subscription -> BillingClient.ProductType.SUBS
                }
            )
            .build()
    )
