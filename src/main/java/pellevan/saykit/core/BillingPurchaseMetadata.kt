/*
 * Holds optional offer, placement and extra strings, which Gson maps to JSON fields of those same
 * names; each defaults to null.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

data class BillingPurchaseMetadata(
    @SerializedName("offer") val offer: String? = null,
    @SerializedName("placement") val placement: String? = null,
    @SerializedName("extra") val extra: String? = null,
)
