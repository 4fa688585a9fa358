/*
 * Pre-bidding settings read through Gson under short JSON keys. They hold an id, a mediation type,
 * floors with delays, skip rules, a disabled flag, a nested config and bad-CPM filter settings.
 * Kotlin construction fills optional fields with null, ENABLED or a new AdPreBiddingConfig.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

internal data class PreBidding(
    @field:SerializedName("id")
    val id: String,
    @field:SerializedName("mt")
    val mediationType: MediationType,
    @field:SerializedName("floor")
    val floors: List<Float>? = null,
    @field:SerializedName("dl")
    val floorDelay: Long? = null,
    @field:SerializedName("sdl")
    val startDelay: Long? = null,
    @field:SerializedName("sba")
    private val skipByAd: List<String>? = null,
    @field:SerializedName("sbat")
    private val skipDifferentMediation: ConfigFlag? = ConfigFlag.ENABLED,
    @field:SerializedName("d")
    val disabled: ConfigFlag? = ConfigFlag.ENABLED,
    @field:SerializedName("cfg")
    val config: AdPreBiddingConfig? = AdPreBiddingConfig(),
    @field:SerializedName("bcf")
    val badCpmFilter: ConfigFlag? = ConfigFlag.ENABLED,
    @field:SerializedName("bcfc")
    val badCpmFilterCoefficient: Long? = null,
    @field:SerializedName("bcfn")
    val badCpmFilterNetworks: List<String>? = null,
): BaseState()
