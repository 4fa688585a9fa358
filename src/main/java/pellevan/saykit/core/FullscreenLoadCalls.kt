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


/** The format's name in log texts. */
val AdFormat.typeName: String get() = key

/** The format's id in analytics events. */
val AdFormat.typeId: String get() = key

/** A format's config, as the post-bidding adapter asks for it. */
internal fun AdMediationConfig.getAndroidAuction(format: AdFormat): AdFullscreenConfig = placementFor(format)

/** The network settings of a loaded ad in a format (its post-bid cpm coefficient). */
internal fun AdMediationConfig.getAndroidAuctionConfig(ad: AdInfo2, format: AdFormat): AdFullscreenNetworkConfig? =
    findNetworkSettings(ad, format)

/** The post-bidding loader of a format. */
internal val AdFullscreenConfig.postBidding: PostBidding? get() = postBiddingLoader

/** The remote config in force. */
internal val RemoteConfigProvider.currentConfig: RemoteConfigData get() = getConfig()

/**
 * Whether loaded ads make a loader skip its load: an ad of a network named in skipByAd, among the
 * ads of other mediations when skipDifferentMediation is on.
 */
internal fun MediationType.matchesAny(networks: List<AdInfo>, skipByAd: List<String>?, skipDifferentMediation: ConfigFlag?): Boolean =
    ProductMatcher.matchesAny(this, networks, skipByAd, skipDifferentMediation)

/** The ad as analytics events describe it. */
internal fun AdInfo.toJson() = adToJson(this, null)

/** The ad unit of a format and id, made by the mediation's factory. */
fun AdapterFactory.build(format: AdFormat, adUnitId: String): AdHandle = createAdapter(format, adUnitId)

/** The error's extra: what the request had asked for. */
internal val LoadFailure.originalEvent: AdErrorExtra get() = extra

/**
 * The post-bidding load options, under the names the post-bidding adapter gives them: the floor
 * multiplier (times) as floor coefficient, the network's post-bid cpm coefficient (sourceCpm).
 */
internal fun LoadOptions(
    adUnit: SuffixedName,
    expireDate: kotlin.time.Duration?,
    expectedFloor: Float?,
    loaderIndex: Int?,
    times: Float?,
    payload: String?,
    badCpmFilter: Boolean?,
    badCpmFilterCoefficient: Long?,
    badCpmFilterNetworks: List<BadCpmFilterNetwork>?,
    index: Int,
    sourceCpm: Float?,
): LoadOptions = LoadOptions(
    unitType = adUnit,
    fetchStartTime = expireDate,
    floor = expectedFloor,
    floorIndex = loaderIndex,
    floorCoefficient = times,
    payload = payload,
    isBadCpmFilterEnabled = badCpmFilter,
    badCpmFilterCoefficient = badCpmFilterCoefficient,
    badCpmFilterNetworks = badCpmFilterNetworks,
    fetchId = index,
    postBidNetworkCoefficient = sourceCpm,
)
