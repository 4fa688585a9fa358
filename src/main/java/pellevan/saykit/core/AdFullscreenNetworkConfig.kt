/*
 * Holds one ad network's fullscreen settings, read by Gson from short JSON keys. Optional tuning
 * values are null when not set.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

data class AdFullscreenNetworkConfig(
    @SerializedName("network") val network: String,
    @SerializedName("mts") val mediations: List<MediationType>,
    @SerializedName("types") val adTypes: List<Int>,
    @SerializedName("cpm_c") val cpmCoefficient: Float? = null,
    @SerializedName("skip_times") val skipTimes: Int? = null,
    @SerializedName("safe_skip_time") val safeSkipTimeout: Int? = null,
    @SerializedName("pb_cpm_c") val postBidCpmCoefficient: Float? = null,
    @SerializedName("imp_type") val impressionType: Int?,
) {
    /**
     * Picks the ComparisonMode whose code equals impressionType. A null or unmatched code falls
     * back to Compare.
     */
    fun findImpressionType(): ComparisonMode = ComparisonMode.entries.find { it.code == impressionType } ?: ComparisonMode.Compare
}
