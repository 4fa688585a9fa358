/*
 * Gson maps these settings from short JSON keys; the defaults give times 0 and null for the rest.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

internal data class AdLiteConfig(
    @SerializedName("tms") val times: Int? = 0,
    @SerializedName("tp") val type: String? = null,
    @SerializedName("nets") val networks: List<String>? = null,
    @SerializedName("conf_nets") val confidenceNetworks: List<String>? = null,
)
