/*
 * Optional purchase options read by Gson; the offer token comes from JSON key discountToken.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

data class SayKitPurchaseOptions(
    @SerializedName("discountToken")
    val subscriptionOfferToken: String? = null,
    @SerializedName("isOfferPersonalized")
    val isOfferPersonalized: Boolean? = null,
    @SerializedName("store")
    val store: PurchaseStore? = null,
)
