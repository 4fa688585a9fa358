/*
 * Carries one ad's network name, CPM, type, mediation type and optional floor values, which Gson
 * maps to short JSON keys.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

data class AdSimpleExtra(
    @SerializedName("n") val networkName: String,
    @SerializedName("cpm") val cpm: Long,
    @SerializedName("type") val type: String,
    @SerializedName("mt") val mediationType: Int,
    @SerializedName("f") val floor: Float? = null,
    @SerializedName("cf") val floorCoefficient: Float? = null,
)
