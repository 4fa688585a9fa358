package pellevan.saykit.core

import s8.c_2

/**
 * Only id and mediationType lack defaults; the other properties default to null or
 * ConfigFlag.Default when omitted from the constructor.
 */
internal data class MediationConfig(
    @c_2("id")
    val id: String,
    @c_2("mt")
    val mediationType: MediationType,
    @c_2("floor")
    val floors: List<Float>? = null,
    @c_2("dl")
    val floorDelay: Long? = null,
    @c_2("sdl")
    val startDelay: Long? = null,
    @c_2("sba")
    val skipByAd: List<String>? = null,
    @c_2("sbat")
    val skipDifferentMediation: ConfigFlag? = ConfigFlag.Default,
    @c_2("amz")
    val amazonEnabled: ConfigFlag? = ConfigFlag.Default,
    @c_2("bcf")
    val badCpmFilter: ConfigFlag? = ConfigFlag.Default,
    @c_2("bcfc")
    val badCpmFilterCoefficient: Long? = null,
    @c_2("bcfn")
    val badCpmFilterNetworks: List<String>? = null,
) : BaseState() {
    /**
     * Replaces the generated toString; the text is labelled Base, not MediationConfig.
     */
    override fun toString(): String =
        "Base(id=$id, mediationType=$mediationType, floors=$floors, floorDelay=$floorDelay, startDelay=$startDelay" +
            ", skipByAd=$skipByAd, skipDifferentMediation=$skipDifferentMediation, amazonEnabled=$amazonEnabled" +
            ", badCpmFilter=$badCpmFilter, badCpmFilterCoefficient=$badCpmFilterCoefficient" +
            ", badCpmFilterNetworks=$badCpmFilterNetworks)"
}
