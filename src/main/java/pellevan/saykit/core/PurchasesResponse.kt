/*
 * Gson model of a purchases reply: a success flag plus optional data holding purchase records,
 * with JSON keys mapped to renamed Kotlin properties. A missing data object leaves data null
 * rather than an empty list.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName
import pellevan.shared.util.emptyString

internal data class PurchasesResponse(
    @SerializedName("result")
    val isSuccess: Boolean = false,
    @SerializedName("data")
    val data: Data? = null,
) {
    data class Data(
        @SerializedName("iaps")
        val purchases: List<Purchase> = emptyList(),
    )

    /**
     * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson keeps
     * these defaults for missing keys; adjustToken is the only nullable field.
     */
    data class Purchase(
        @SerializedName("product_id")
        val productId: String = emptyString,
        @SerializedName("attempt_id")
        val attemptId: String = emptyString,
        @SerializedName("tx_id")
        val transactionId: String = emptyString,
        @SerializedName("adjust_iap_token")
        val adjustToken: String? = null,
        @SerializedName("store")
        val origin: String = emptyString,
        @SerializedName("currency")
        val currency: String = emptyString,
        @SerializedName("price")
        val price: Float = 0f,
        @SerializedName("product_type")
        val productType: String = emptyString,
    )
}
