/*
 * Carries the fields of a purchase validation request, and Gson writes each property under the
 * snake_case key named in its SerializedName annotation. Every field defaults to null, so callers
 * set only what they have, and Gson leaves null fields out unless it is configured with
 * serializeNulls.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

data class BillingValidationRequest(@SerializedName("price") val price: Float? = null, @SerializedName("currency") val currency: String? = null, @SerializedName("product_id") val productId: String? = null, @SerializedName("store_product_id") val storeProductId: String? = null, @SerializedName("transaction_id") val transactionId: String? = null, @SerializedName("json") val json: String? = null, @SerializedName("signature") val signature: String? = null, @SerializedName("receipt") val receipt: String? = null, @SerializedName("signature_valid") val signatureValid: Boolean? = null)
