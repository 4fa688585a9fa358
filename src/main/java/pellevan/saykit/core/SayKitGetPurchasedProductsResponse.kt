/*
 * Gson model of a purchased-products reply, mapping the JSON keys to in-app product ids, active
 * subscriptions and an error.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

data class SayKitGetPurchasedProductsResponse(
    @SerializedName("inApps")
    private val product: List<String>?,
    @SerializedName("activeSubscriptions")
    private val subscriptions: List<ActiveSubscription>?,
    @SerializedName("error")
    private val error: PurchaseError?
)
