/*
 * Holds one mediation setup as Gson reads it: the SerializedName annotations map short JSON keys
 * onto named properties for floors, delays, skip rules and the bad-CPM filter settings.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

/**
 * Only id and mediationType lack defaults; the other properties default to null or
 * ConfigFlag.DISABLED when omitted from the constructor.
 */
internal data class MediationConfig(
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
    @SerializedName("amz")
    val amazonEnabled: ConfigFlag? = ConfigFlag.DISABLED,
    @SerializedName("bcf")
    val badCpmFilter: ConfigFlag? = ConfigFlag.DISABLED,
    @SerializedName("bcfc")
    val badCpmFilterCoefficient: Long? = null,
    @SerializedName("bcfn")
    val badCpmFilterNetworks: List<String>? = null,
) : BaseState() {
    /**
     * Replaces the generated data-class string with one that lists all eleven properties in
     * constructor order, each as name=value, under the prefix Base.
     */
    override fun toString(): String =
        "Base(id=$id, mediationType=$mediationType, floors=$floors, floorDelay=$floorDelay, startDelay=$startDelay" +
            ", skipByAd=$skipByAd, skipDifferentMediation=$skipDifferentMediation, amazonEnabled=$amazonEnabled" +
            ", badCpmFilter=$badCpmFilter, badCpmFilterCoefficient=$badCpmFilterCoefficient" +
            ", badCpmFilterNetworks=$badCpmFilterNetworks)"
}
