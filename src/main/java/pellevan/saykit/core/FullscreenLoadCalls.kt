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
 * multiplier (times) as floor coefficient, the network's post-bid cpm coefficient (postBidCpmCoefficient).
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
    postBidCpmCoefficient: Float?,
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
    postBidNetworkCoefficient = postBidCpmCoefficient,
)

/** The ads config in force. */
internal fun RemoteConfigStore.config(): AdMediationConfig = config

/** The network settings of a loaded ad in a format. */
internal operator fun AdMediationConfig.get(ad: AdInfo2, format: AdFormat): AdFullscreenNetworkConfig? = findNetworkSettings(ad, format)

/** The config in force, as the load controller reads its runtime switches and fetch type. */
internal val RemoteConfigProvider.remoteConfig: RemoteConfigData get() = getConfig()

/** The format's payload, which the controller's loads carry as the config's id. */
internal val AdFullscreenConfig.configId: String? get() = payload

/** The format's Amazon slot. */
internal val AdFullscreenConfig.amazonSlot: String? get() = amazonId

/** The pre-bidding loader, read where the controller decides whether there is anything to start. */
internal val AdFullscreenConfig.auctionDebounceMs: PreBidding? get() = preBiddingLoader

/** The lite loader. */
internal val AdFullscreenConfig.lite: LiteAdConfig? get() = liteLoader

/** Whether the step's unit loads with an Amazon bid. */
internal val MediationConfig.amazonSettings: ConfigFlag? get() = amazonEnabled

/** The step's bad-cpm filter switch, coefficient and networks, as the controller's request carries them. */
internal val MediationConfig.requestSettings: ConfigFlag? get() = badCpmFilter
internal val MediationConfig.requestTimeout: Long? get() = badCpmFilterCoefficient
internal val MediationConfig.requestExtras: List<String>? get() = badCpmFilterNetworks

/** The ad-unit factory of a mediation. */
internal fun AdDelegate.handleFor(mediationType: MediationType): AdapterFactory = resolveContent(mediationType)

/** The ad unit of a format and id. */
fun AdapterFactory.load(format: AdFormat, adUnitId: String): AdHandle = createAdapter(format, adUnitId)

/** Makes the unit ready to load. */
suspend fun AdHandle.initialize() = awaitReady()

/** Passes the unit's events on to the controller's events. */
internal suspend fun AdHandle.collectResults(controller: FullscreenLoadController) = events.collect(ResultEmitter(controller))

/** The loaded ad. */
val LoadSuccess.ad: AdInfo get() = adInfo

/**
 * The load controller's request: a LoadOptions without floor coefficient, the format's payload
 * (configId) and the step's bad-cpm filter.
 */
internal fun LoadRequest(
    unitType: SuffixedName,
    fetchStartTime: kotlin.time.Duration?,
    floor: Float?,
    floorIndex: Int?,
    payload: String?,
    isBadCpmFilterEnabled: Boolean?,
    badCpmFilterCoefficient: Long?,
    badCpmFilterNetworks: List<String>?,
    fetchId: Int,
): LoadOptions = LoadOptions(
    unitType = unitType,
    fetchStartTime = fetchStartTime,
    floor = floor,
    floorIndex = floorIndex,
    payload = payload,
    isBadCpmFilterEnabled = isBadCpmFilterEnabled,
    badCpmFilterCoefficient = badCpmFilterCoefficient,
    badCpmFilterNetworks = badCpmFilterNetworks,
    fetchId = fetchId,
)

/** A floor step's unit type; index counts the floor steps before it. */
fun AdMarker(index: Int): SuffixedName = FloorType(index)

/** Whether loaded ads make a waterfall step skip its load (ProductMatcher's rule). */
internal fun isDone(mediationType: MediationType, ads: List<AdInfo>, skipByAd: List<String>?, skipDifferentMediation: ConfigFlag?): Boolean =
    ProductMatcher.matchesAny(mediationType, ads, skipByAd, skipDifferentMediation)

/** Orders selections by revenue, lowest first. */
internal val AdSelection.Companion.revenueComparator get() = AdSelection.COMPARATOR

/** The selection's price. */
internal fun AdSelection.price(): Double = price

/** A network's impression cap: its ads are eligible once shown this many times (0 or none: no cap). */
internal fun AdFullscreenNetworkConfig.priority(): Int? = skipTimes

/** A network's interval: its ads are eligible once this many seconds passed since the last show. */
internal fun AdFullscreenNetworkConfig.minInterval(): Int? = safeSkipTimeout

/** How the network's ads take part in choosing. */
internal fun AdFullscreenNetworkConfig.impressionType(): ComparisonMode = findImpressionType()

/** The ad's exact revenue, when the mediation gives one. */
val AdInfo2.exactRevenue: Double? get() = revenueValue

/** The ad's estimated revenue. */
val AdInfo2.revenue: Double get() = revenueAmount

/** The unit type the failed request was made for. */
internal val AdErrorExtra.unitType: SuffixedName? get() = adUnitType

/** The mediation the error came from. */
val AdError3.mediationType: MediationType get() = responseInfo

/** The post-bidding loader's settings. */
internal val PostBidding.settings: AdPostBiddingConfig? get() = config

/** The post-bidding mode (a PostBidMode id). */
val AdPostBiddingConfig.mode: Int? get() = frequency

/** Whether a load result is a loaded ad. */
val ConsentMarker.loaded: Boolean get() = this is Loaded

/** The selected ad. */
internal val AdSelection.ad: AdInfo get() = adInfo

/** The chosen ads. */
internal val AdSelectionResult.list: List<AdSelection> get() = ads

/** The config in force, as the load controller reads its runtime switches and fetch type. */
internal val AdConfigProvider.remoteConfig: RemoteConfigData get() = config
