/*
 * Holds one ad unit's lite settings under short JSON keys: a required id and mediation type, plus
 * optional floor prices, delays, skip lists, on/off flags and bad-CPM filter settings.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

/**
 * Only id and mediationType have no default; all others are nullable, so parsing may leave them
 * null.
 */
internal data class LiteAdConfig(
    @SerializedName("id")
    val id: String,

    @SerializedName("mt")
    val mediationType: MediationType,

    @SerializedName("floor")
    val floors: List<Float>? = null,

    @SerializedName("dl")
    val floorDelay: Long? = null,

    @SerializedName("sdl")
    val startDelay: Long? = null,

    @SerializedName("sba")
    val skipByAd: List<String>? = null,

    @SerializedName("sbat")
    val skipDifferentMediation: ConfigFlag? = ConfigFlag.DISABLED,

    @SerializedName("d")
    val disabled: ConfigFlag? = ConfigFlag.DISABLED,

    @SerializedName("cfg")
    val config: AdLiteConfig? = AdLiteConfig(),

    @SerializedName("bcf")
    val badCpmFilter: ConfigFlag? = ConfigFlag.DISABLED,

    @SerializedName("bcfc")
    val badCpmFilterCoefficient: Long? = null,

    @SerializedName("bcfn")
    val badCpmFilterNetworks: List<String>? = null
) : BaseState()
