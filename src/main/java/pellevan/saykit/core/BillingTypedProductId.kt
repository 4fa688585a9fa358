package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

/**
 * A product to buy: its store id and how it is settled once bought.
 */
data class BillingTypedProductId(
    @SerializedName("productId") val productId: String,
    @SerializedName("productType") val productType: ProductType2,
)
