package pellevan.saykit.core

/**
 * Each field is read from the short key in its annotation; a missing key takes the default shown,
 * so the three flags default to Enabled and config to a fresh AdPreBiddingConfig.
 */
internal data class PreBidding(
    @field:s8.c_2("id")
    val id: String,
    @field:s8.c_2("mt")
    val mediationType: MediationType,
    @field:s8.c_2("floor")
    val floors: List<Float>? = null,
    @field:s8.c_2("dl")
    val floorDelay: Long? = null,
    @field:s8.c_2("sdl")
    val startDelay: Long? = null,
    @field:s8.c_2("sba")
    private val skipByAd: List<String>? = null,
    @field:s8.c_2("sbat")
    private val skipDifferentMediation: ConfigFlag? = ConfigFlag.Enabled,
    @field:s8.c_2("d")
    val disabled: ConfigFlag? = ConfigFlag.Enabled,
    @field:s8.c_2("cfg")
    val config: AdPreBiddingConfig? = AdPreBiddingConfig(),
    @field:s8.c_2("bcf")
    val badCpmFilter: ConfigFlag? = ConfigFlag.Enabled,
    @field:s8.c_2("bcfc")
    val badCpmFilterCoefficient: Long? = null,
    @field:s8.c_2("bcfn")
    val badCpmFilterNetworks: List<String>? = null,
): BaseState()
