/*
 * Gson model of a verification reply: availability flag, payment URL and reason text.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

internal data class VerificationResponse(
    @SerializedName("saypay") val isAvailable: Boolean = false,
    @SerializedName("url") val paymentUrl: String? = null,
    @SerializedName("reason") val status: String? = null
)
