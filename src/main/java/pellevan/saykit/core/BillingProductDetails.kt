package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

/**
 * In-app product details
 *
 * @property productId Product identifier
 * @property productType Product type
 * @property localizedPrice Price (should be used with [currency])
 * @property currency Currency code
 * @property store Purchase store
 * @property transactionId Transaction identifier
 * @property purchaseOriginalJson Original purchase payload
 * @property purchaseSignature In-app purchase signature
 * @property purchaseToken Purchase token
 * @property quantity Quantity of bought items
 */
public data class BillingProductDetails(
    @SerializedName("productId") val productId: String? = null,
    @SerializedName("productType") val productType: ProductType2? = null,
    @SerializedName("localizedPrice") val localizedPrice: String? = null,
    @SerializedName("currencyCode") val currency: String? = null,
    @SerializedName("store") val store: PurchaseStore? = null,
    @SerializedName("transactionId") val transactionId: String? = null,
    @SerializedName("payload") val purchaseOriginalJson: String? = null,
    @SerializedName("signature") val purchaseSignature: String? = null,
    @SerializedName("purchaseToken") val purchaseToken: String? = null,
    @SerializedName("quantity") val quantity: Int? = null
) {
    /**
     * Replaces the generated data-class string so the output is labelled
     * SayKitBillingProductDetails rather than with the class name.
     */
    override fun toString(): String {
        // Every field appears in declaration order, and null fields print as null. The labels are
        // property names, not JSON keys: currency is read from currencyCode, purchaseOriginalJson
        // from payload and purchaseSignature from signature.
        return "SayKitBillingProductDetails(productId=$productId, productType=$productType," +
                " localizedPrice=$localizedPrice, currency=$currency, store=$store," +
                " transactionId=$transactionId, purchaseOriginalJson=$purchaseOriginalJson," +
                " purchaseSignature=$purchaseSignature, purchaseToken=$purchaseToken" +
                ", quantity=$quantity)"
    }
}
