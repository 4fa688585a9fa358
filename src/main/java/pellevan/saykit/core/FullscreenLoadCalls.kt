package pellevan.saykit.core

/**
 * The names the full-screen load controller and its bidding adapters read the config, the ad units
 * and the formats under; each is the built member it names.
 */

/** The ads config of the remote config store. */
internal val RemoteConfigStore.config2: AdMediationConfig get() = config

/** A format's full-screen config. */
internal operator fun AdMediationConfig.get(format: AdFormat): AdFullscreenConfig = placementFor(format)

/** The pre-bidding loader of a format. */
internal val AdFullscreenConfig.prebidding_config: PreBidding? get() = preBiddingLoader

internal val PreBidding.start_delay: Long? get() = startDelay
internal val PreBidding.floor_delay: Long? get() = floorDelay
internal val PreBidding.bad_cpm_filter: ConfigFlag? get() = badCpmFilter
internal val PreBidding.bad_cpm_filter_coefficient: Long? get() = badCpmFilterCoefficient
internal val PreBidding.bad_cpm_filter_networks: List<String>? get() = badCpmFilterNetworks

/** The ad unit of a format and id, made by the mediation's factory. */
fun AdapterFactory.createHandle(format: AdFormat, adUnitId: String): AdHandle = createAdapter(format, adUnitId)

/** The format's name in analytics events. */
val AdFormat.code: String get() = key

/** The format's name in log and error texts. */
val AdFormat.label: String get() = key

