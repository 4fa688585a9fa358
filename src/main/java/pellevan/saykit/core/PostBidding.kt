/*
 * Describes a post-bidding loader as read by Gson, using short JSON keys. Only id and mediation
 * type are required. Floors, delays, skip rules, the disabled flag, the nested config and the
 * bad-CPM filter settings are all optional. Two instances are equal when all twelve constructor
 * values match, and the hash is built from the same values.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

/**
 * Nullable flags default to ConfigFlag.DISABLED, but an explicit null stays null and is not equal
 * to DISABLED.
 */
class PostBidding(
    @field:SerializedName("id") val id: String,
    @field:SerializedName("mt") val mediationType: MediationType,
    @field:SerializedName("floor") val floors: List<Float>? = null,
    @field:SerializedName("dl") val floorDelay: Long? = null,
    @field:SerializedName("sdl") val startDelay: Long? = null,
    @field:SerializedName("sba") val skipByAd: List<String>? = null,
    @field:SerializedName("sbat") val skipDifferentMediation: ConfigFlag? = ConfigFlag.DISABLED,
    @field:SerializedName("d") val disabled: ConfigFlag? = ConfigFlag.DISABLED,
    @field:SerializedName("cfg") val config: AdPostBiddingConfig? = AdPostBiddingConfig(),
    @field:SerializedName("bcf") val badCpmFilter: ConfigFlag? = ConfigFlag.DISABLED,
    @field:SerializedName("bcfc") val badCpmFilterCoefficient: Long? = null,
    @field:SerializedName("bcfn") val badCpmFilterNetworks: List<String>? = null,
) : BaseState() {
    /**
     * Compares each constructor value in turn and returns at the first difference. The nested
     * config and the lists are compared with their own equals, so lists with the same items in the
     * same order match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PostBidding) return false

        if (id != other.id) return false
        if (mediationType != other.mediationType) return false
        if (floors != other.floors) return false
        if (floorDelay != other.floorDelay) return false
        if (startDelay != other.startDelay) return false
        if (skipByAd != other.skipByAd) return false
        if (skipDifferentMediation != other.skipDifferentMediation) return false
        if (disabled != other.disabled) return false
        if (config != other.config) return false
        if (badCpmFilter != other.badCpmFilter) return false
        if (badCpmFilterCoefficient != other.badCpmFilterCoefficient) return false
        if (badCpmFilterNetworks != other.badCpmFilterNetworks) return false

        return true
    }

    /**
     * Folds the fields in the same order that equals checks them, multiplying by 31 each time, and
     * a null field adds 0. Two instances that are equal therefore always get the same hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + mediationType.hashCode()
        result = 31 * result + (floors?.hashCode() ?: 0)
        result = 31 * result + (floorDelay?.hashCode() ?: 0)
        result = 31 * result + (startDelay?.hashCode() ?: 0)
        result = 31 * result + (skipByAd?.hashCode() ?: 0)
        result = 31 * result + (skipDifferentMediation?.hashCode() ?: 0)
        result = 31 * result + (disabled?.hashCode() ?: 0)
        result = 31 * result + (config?.hashCode() ?: 0)
        result = 31 * result + (badCpmFilter?.hashCode() ?: 0)
        result = 31 * result + (badCpmFilterCoefficient?.hashCode() ?: 0)
        result = 31 * result + (badCpmFilterNetworks?.hashCode() ?: 0)
        return result
    }

    /**
     * Uses the Kotlin property names, not the JSON keys, so skipDifferentMediation prints under
     * that name rather than "sbat".
     */
    override fun toString() = "PostBidding(" +
       "id=$id, " +
       "mediationType=$mediationType, " +
       "floors=$floors, " +
       "floorDelay=$floorDelay, " +
       "startDelay=$startDelay, " +
       "skipByAd=$skipByAd, " +
       "skipDifferentMediation=$skipDifferentMediation, " +
       "disabled=$disabled, " +
       "config=$config, " +
       "badCpmFilter=$badCpmFilter, " +
       "badCpmFilterCoefficient=$badCpmFilterCoefficient, " +
       "badCpmFilterNetworks=$badCpmFilterNetworks" +
   ")"
}
