package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

/**
 * One ad as the "ads" list of an analytics event describes it: its network, what it earns (CPM
 * in 1/100000 USD), the kind of unit it came from, its waterfall and the floor it was asked for.
 */
data class AdRequestInfo(
    @SerializedName("network_name") val networkName: String,
    @SerializedName("cpm") val cpm: Long,
    @SerializedName("type") val type: String,
    @SerializedName("waterfall") val waterfall: SdkMarker?,
    @SerializedName("floor") val floor: Float?,
    @SerializedName("floor_coef") val floorCoefficient: Float?,
)
