/*
 * Gson-mapped bidding settings read from short JSON keys, each nullable and defaulting to one.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

data class AdPostBiddingConfig(
    @SerializedName("tms") val times: Float? = 1f,
    @SerializedName("frq") val frequency: Int? = 1,
    @SerializedName("coef") val coefficient: Int? = 1,
)
