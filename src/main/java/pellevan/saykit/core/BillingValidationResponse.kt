/*
 * Gson model of a billing validation reply; missing fields keep false and null.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

data class BillingValidationResponse(
    @SerializedName("success")
    val success: Boolean = false,

    @SerializedName("adjust_iap_token")
    val adjustIapToken: String? = null,
)
