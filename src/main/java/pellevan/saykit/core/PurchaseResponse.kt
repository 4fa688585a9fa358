/*
 * Maps a purchase reply from JSON into a success flag, an optional error and optional product
 * details.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

data class PurchaseResponse(
    @SerializedName("success") val isSuccess: Boolean,
    @SerializedName("error") val error: PurchaseError?,
    @SerializedName("details") val product: BillingProductDetails?,
) {
    override fun toString(): String =
        "SayKitPurchaseResponse(isSuccess=$isSuccess, error=$error, product=$product)"
}
