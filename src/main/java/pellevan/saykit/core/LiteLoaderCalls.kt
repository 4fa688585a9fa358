package pellevan.saykit.core

import kotlin.time.Duration.Companion.milliseconds

/**
 * The names the lite loader adapter reads its services, the config, the ad units and the formats
 * under; each is the built member it names.
 */

/** The ads config store (the pre-bidding adapter reads it from the same storage). */
internal val AdLiteHost.configPublisher: RemoteConfigStore get() = getStorage() as RemoteConfigStore

/** The impression payloads an ad is shown with. */
internal val AdLiteHost.dataSource: ImpressionDataSource get() = getBannerSettings()

/** The mediations' ad-unit factories (the ad delegate). */
internal val AdLiteHost.capability: AdDelegate get() = getNetworkState() as AdDelegate

/** A format's full-screen config. */
internal fun AdMediationConfig.forFormat(format: AdFormat): AdFullscreenConfig = placementFor(format)

/** The format's lite loader. */
internal val AdFullscreenConfig.loader: LiteAdConfig? get() = liteLoader

/** The ad unit of a format and id, made by the mediation's factory. */
fun AdapterFactory.create(format: AdFormat, adUnitId: String): AdHandle = createAdapter(format, adUnitId)

/** Loads an ad and waits for the outcome: LoadSuccess with the ad, or LoadFailure. */
suspend fun AdHandle.loadAd(options: LoadOptions): LoadOutcome = load(options)

/** Whether an ad is loaded and ready to show. */
val AdHandle.isLoaded: Boolean get() = isLoaded()

/** A unit type's code in analytics events, e.g. "lite". */
internal fun adFormatId(type: SuffixedName): String = type.name()

/** The format's id in analytics events. */
val AdFormat.analyticsId: String get() = key

/** A load error as analytics events describe it: the error and what the request asked for. */
internal fun describeLoadError(error: AdError3, extra: AdErrorExtra): String = AdErrorSerializer.toJson(error, extra, false)

/**
 * A lite load's options: the lite unit type, the load's start (ms on the clock) and the fetch id.
 * The number the adapter's loadAd is given (named timeoutMs there) is the controller's fetch id:
 * MediationCheckCoroutine passes the same number as the post-bidding load's fetch id.
 */
internal fun LoadOptions(unitType: SuffixedName, fetchStartTime: Long, timeoutMs: Int): LoadOptions =
    LoadOptions(unitType = unitType, fetchStartTime = fetchStartTime.milliseconds, fetchId = timeoutMs)

/** An error event: the time it took (s), the format, the unit type and the details. */
internal fun EventLogger.logError(name: String, time: Int = 0, adType: String? = null, adFormat: String? = null, details: String? = null) =
    trackEvent(name, value1 = time.toLong(), extra1 = details, extra2 = adType, tag = adFormat)

/** Whether the switch is on. */
internal val ConfigFlag.value: Boolean get() = enabled
