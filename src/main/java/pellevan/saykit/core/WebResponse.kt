/*
 * Gson model of a web reply: result, error message, and a payment URL read from key url.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

data class WebResponse(
    @SerializedName("result") val result: String? = null,
    @SerializedName("errorMessage") val errorMessage: String? = null,
    @SerializedName("url") val externalPaymentUrl: String? = null,
)
