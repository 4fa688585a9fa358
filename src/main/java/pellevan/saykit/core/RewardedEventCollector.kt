/*
 * Turns each rewarded-ad lifecycle event from a flow into analytics events, counter updates and
 * state changes on an AdManagerFullscreen handler. emit branches on the event's subtype: loads,
 * reloads and their failures are logged and passed to the mediation router, while a display
 * updates impression counts, revenue, timers and the shown flow. A display failure resets the
 * handler's rewarded state and then either hands over to a cross-ad-unit fallback or logs, reshows
 * and refetches. Counters are snapshotted after they are incremented, so the logged totals already
 * include the current load or impression.
 */
package pellevan.saykit.core

import kotlin.time.Duration
import kotlinx.coroutines.flow.FlowCollector
import pellevan.saykit.SayKitAdDisplayedData
import pellevan.saykit.core.BooleanFlags.isEnabled

/**
 * Keeps no state of its own; every change lands on handler or on services reached through
 * handler.context.
 */
internal class RewardedEventCollector(
    private val handler: AdManagerFullscreen,
) : FlowCollector<InterstitialProps> {
    /**
     * Looked up again on every access through the handler's context, using the private extension
     * at the end of this file.
     */
    private val analytics get() = handler.context.analytics

    override suspend fun emit(value: InterstitialProps) {
        when (value) {
            is UserRewarded -> {
                val adInfo = value.adInfo
                // Marks a reward as granted; the display-failure branch sets it back to false.
                handler.rewardedPending = true
                // selectionReasons is keyed by ad unit id; with no entry for this unit, null goes
                // into the JSON built by createGson.
                val selectionReason = handler.selectionReasons[adInfo.ad.adUnitId]
                val extra = NetworkUtils.createGson(adInfo, selectionReason).toString()
                analytics.logEvent("rewarded_received", param3 = 0L, extra = extra)
            }

            is DisplayedEvent -> {
                val adInfo = value.adInfo
                val selectionReason = value.selectionReason
                val at = value.at
                handler.context.notificationService.impressionCounter
                    .countImpressions(adInfo.ad.adUnitId, handler.context.notificationService.getAllLoadedAds())
                // The session clock is read here, once, and this value is what reportImpression
                // receives further down.
                val startTime = handler.context.currentDuration.value

                // Incremented before the counters below are built, so a unit with 4 prior
                // impressions is logged with a total of 5; fullscreenShown is false on this path.
                handler.context.adLoader.incrementImpressions(AdFormat.Rewarded, fullscreenShown = false)
                handler.context.adExternalLaunch.onAdShown(AdFormat.Rewarded, adInfo)

                // Loaded ads are read again here, and every loaded ad except the one on screen
                // goes into the event as loadedAdTypes.
                val loadedAds = handler.context.notificationService.getAllLoadedAds()
                val otherLoaded = loadedAds.filter { it.ad.adUnitId != adInfo.ad.adUnitId }
                val adLoader = handler.context.adLoader
                val counters = AdCounters(
                    adLoader.totalLoads,
                    adLoader.sessionLoads,
                    adLoader.totalImpressions,
                    adLoader.sessionImpressions,
                )
                // selection is the reason stored for this unit, while displayReason is the one the
                // event carries; both go into the extra JSON.
                val selection = handler.selectionReasons[adInfo.ad.adUnitId]

                // extra2 receives the rewarded placement, since rewardedClosedCallback reads
                // rewardedPlacement.
                analytics.logEvent(
                    "rewarded_imp",
                    extra = NetworkUtils.createGson(
                        adInfo,
                        selection,
                        loadedAdTypes = otherLoaded,
                        displayReason = selectionReason,
                        totalCount = counters.totalImpressions,
                        sessionCount = counters.sessionImpressions,
                    ).toString(),
                    extra2 = handler.rewardedClosedCallback,
                )

                // Revenue and impression reports both use effectiveCpm, which is computed again
                // from the ad on each read.
                handler.context.revenueTracker.reportRevenue(adInfo.ad.effectiveCpm)
                handler.context.impressionReporter.reportImpression(isRewarded = true, startTime, adInfo.ad.effectiveCpm)

                // The show event carries the same counters snapshot that was logged above.
                val showEvent = AdShowEvent(AdFormat.Rewarded, adInfo, null, counters)
                handler.context.mediationRouter.onShowEvent(showEvent)

                handler.context.sdkTagStore.onShown(AdFormat.Rewarded, null)

                val lostTracker = handler.context.interstitialLostTracker
                lostTracker.context.logger.log("[AdInterstitialLostTracker][rewardedShown]")
                // The lost tracker is armed only when disable_interstitial_lost is not enabled;
                // the debug line above is logged either way.
                if (!isEnabled(lostTracker.context.configProvider.config.runtime.disable_interstitial_lost)) {
                    lostTracker.rewardedShown = true
                    lostTracker.rewardedShownTime = lostTracker.context.currentDuration.value
                }

                val timerService = handler.context.timerService
                // A show session is recorded only while the close marker is enabled, and the click
                // branch later stamps clickedAt on it.
                if (timerService.isStarted) {
                    timerService.currentShow = AdShowSession(AdFormat.Rewarded, adInfo, at)
                }

                // adValue receives the ad's format string through the id extension, not an
                // identifier.
                handler.trackFirebaseImpression(
                    adValue = adInfo.ad.id,
                    adUnitId = adInfo.ad.adUnitId,
                    adNetwork = adInfo.ad.networkName,
                    sdkNetwork = adInfo.ad.network,
                    cost = adInfo.ad.effectiveCpm,
                )

                val displayData = SayKitAdDisplayedData(
                    adInfo.ad.adUnitId,
                    adInfo.ad.effectiveCpm,
                    adInfo.ad.networkName,
                    adInfo.ad.creativeId,
                )
                // The displayed data goes to rewardedShownFlow only after all the tracking above
                // has run.
                emitEvent(handler.rewardedShownFlow, displayData)
            }

            is SkippedEvent -> {
                handler.trackSkipped(value.adInfo, value.placement)
            }

            is DisplayFailed2 -> {
                val error = value.error
                val adInfo = value.adInfo
                val extra = value.extra
                val at = value.at

                // This unit's impression count is set back to zero.
                handler.context.notificationService.impressionCounter.counts[adInfo.ad.adUnitId] = 0

                // Read before the reset below, which nulls the placement and clears
                // selectionReasons; reading them later would give null.
                val callback = handler.rewardedClosedCallback
                val selectionReason = handler.selectionReasons[adInfo.ad.adUnitId]

                // Every per-show rewarded field on the handler is reset, whether or not a fallback
                // follows.
                handler.retryCount = 0
                handler.clickCount = 0
                handler.rewardedPending = false
                handler.selectionReasons.clear()
                handler.rewardedClosedCallback = null
                handler.rewardedPlacement = null
                handler.showTime = Duration.ZERO

                val appInfo = handler.context.appInfo
                // The app-info job is cancelled and dropped, and its timer fields are zeroed, so
                // it is left not running.
                appInfo.job?.cancel()
                appInfo.job = null
                appInfo.startTime = Duration.ZERO
                appInfo.endTime = Duration.ZERO
                appInfo.isRunning = false

                // The fallback is tried only for a single-ad display (no multiAdInfo), an error
                // that is not cached, and with cross-ad-unit ads enabled; && stops early, so
                // loadConfigFromAssets runs only when all three checks pass.
                val fallback = adInfo.multiAdInfo == null &&
                    !error.isCached &&
                    isEnabled(handler.context.configProvider.config.ads_settings.cross_ad_unit_ad_enabled) &&
                    handler.loadConfigFromAssets(callback, fromCallback = true, handler.rewardedListener)
                // When the fallback takes over, nothing is logged, reshown or refetched.
                if (fallback) return

                analytics.logEvent(
                    "rewarded_failed",
                    extra = AdErrorSerializer.serializeDisplayError(error, extra, 2),
                    extra2 = NetworkUtils.createGson(adInfo, selectionReason).toString(),
                )

                handler.context.mediationRouter.onDisplayFailed(AdFormat.Rewarded)
                val timer = handler.context.timerService
                // The failure reaches the close marker only while it is enabled.
                if (timer.isStarted) {
                    timer.reportFailed(AdFormat.Rewarded, error = "display_failed", at)
                }

                // Gets the listener before it is set to null on the next line, with isRewarded =
                // false.
                handler.showInterstitialOrRewarded(isRewarded = false, handler.rewardedListener)
                handler.rewardedListener = null
                // Post-bidding is forced only when the failed ad's unit type is
                // PostBiddingType.Rewarded.
                handler.fetchRewarded(fromFailure = true, forcePostBidding = adInfo.adType == PostBiddingType.Rewarded, null)
            }

            is LoadFailedState -> {
                val error = value.error
                val extra = value.extra
                val loadingTime = value.loadingTime
                val isLiveFetch = value.isLiveFetch

                // param1 holds the load time in whole milliseconds, so 1.5 s is logged as 1500.
                analytics.logEvent(
                    "rewarded_error",
                    param1 = loadingTime.inWholeMilliseconds,
                    extra = AdErrorSerializer.serializeError(error, extra, isLiveFetch),
                    extra2 = error.adUnitId,
                )

                // A new fetch starts only once the fetch is marked complete; earlier failures are
                // only logged.
                if (value.isFetchCompleted) {
                    handler.fetchRewarded(fromFailure = false, forcePostBidding = false, null)
                }
            }

            is Loaded -> {
                val adInfo = value.adInfo
                val isLiveFetch = value.isLiveFetch

                // Counted first, so the counters built below already include this load.
                handler.context.adLoader.incrementLoads(AdFormat.Rewarded)
                handler.context.rewardTracker.registerLoad(adInfo.ad)

                val adLoader = handler.context.adLoader
                val counters = AdCounters(
                    adLoader.totalLoads,
                    adLoader.sessionLoads,
                    adLoader.totalImpressions,
                    adLoader.sessionImpressions,
                )
                val otherLoaded = handler.context.notificationService
                    .getAllLoadedAds()
                    .filter { it.ad.adUnitId != adInfo.ad.adUnitId }
                val extra = NetworkUtils.createGson(
                    adInfo = adInfo,
                    liveFetch = isLiveFetch,
                    loadedAdTypes = otherLoaded,
                    totalCount = counters.totalLoads,
                    sessionCount = counters.sessionLoads,
                ).toString()

                // Load end minus load start, or null when no start was recorded; a start of 2 s
                // and an end of 3.2 s give 1200 ms.
                val loadTime = adInfo.loadStartTime?.let { start ->
                    adInfo.loadEndTime - start
                }

                // A null load time is logged as 0 here, but reportLoaded receives it as null.
                analytics.logEvent("rewarded_loaded", param1 = loadTime?.inWholeMilliseconds ?: 0L, extra = extra)
                handler.context.impressionTracker.reportLoaded(adInfo.ad.adUnitId, loadTime, extra)

                // reloaded = false marks a fresh load; the reload branch sends the same event with
                // reloaded = true and liveFetch = false.
                val loadEvent = FullscreenAdLoaded(
                    adType = AdFormat.Rewarded,
                    adInfo = adInfo,
                    reloaded = false,
                    liveFetch = isLiveFetch,
                    counters = counters,
                )
                handler.context.mediationRouter.onEvent(loadEvent)
            }

            is AdReloadedEvent -> {
                val adInfo = value.newAdInfo
                val oldAdInfo = value.oldAdInfo
                val adLoader = handler.context.adLoader
                val counters = AdCounters(
                    adLoader.totalLoads,
                    adLoader.sessionLoads,
                    adLoader.totalImpressions,
                    adLoader.sessionImpressions,
                )

                // How long ago the replaced ad finished loading, or zero when there was no
                // previous ad.
                val time = oldAdInfo?.let { old ->
                    handler.context.timeDiffer.getDiff(old.loadEndTime)
                } ?: Duration.ZERO

                // param1 is always 1 and param2 is that age in milliseconds; extra2 is null when
                // there was no old ad.
                analytics.logEvent(
                    "rewarded_reloaded",
                    param1 = 1L,
                    param2 = time.inWholeMilliseconds,
                    extra = NetworkUtils.buildDefaultRequest(adInfo).toString(),
                    extra2 = oldAdInfo?.let { NetworkUtils.buildDefaultRequest(it)?.toString() },
                )

                val reloadedEvent = FullscreenAdLoaded(
                    adType = AdFormat.Rewarded,
                    adInfo = adInfo,
                    reloaded = true,
                    liveFetch = false,
                    counters = counters,
                )
                handler.context.mediationRouter.onEvent(reloadedEvent)
            }

            is RewardedReloadState -> {
                handler.showRewardedFallback(value.adInfo, value.placement)
            }

            is ReloadFailed -> {
                val error = value.error
                val adInfo = value.oldAdInfo
                // Here the old ad is always present, and the time is measured from the end of its
                // load.
                val time = handler.context.timeDiffer.getDiff(adInfo.loadEndTime)

                analytics.logEvent(
                    "rewarded_reload_failed",
                    param1 = 1L,
                    param2 = time.inWholeMilliseconds,
                    extra = AdErrorSerializer.serializeError(error, null, 3),
                    extra2 = NetworkUtils.buildDefaultRequest(adInfo).toString(),
                )
            }

            is RewardedClicked -> {
                val at = value.at
                // Clicks are counted on the handler even while the close marker is off.
                handler.clickCount++
                val timerService = handler.context.timerService
                if (timerService.isStarted) {
                    val currentShow = timerService.currentShow
                    // clickedAt is set only when the pending display is rewarded, and each new
                    // click overwrites the previous time.
                    if (currentShow != null && currentShow.format == AdFormat.Rewarded) {
                        currentShow.clickedAt = at
                    }
                }
            }

            is IgnoredEvent -> Unit
        }
    }
}

// What this collector calls by names that mean another thing in AdEventHandler: the analytics
// events, the rewarded counts, the display tracker, the load records, the rewarded loader, the
// rewarded ad's clicks and its placement.
private val FullscreenAdsContext.analytics: AdEventTracker get() = analyticsTracker()
private val FullscreenAdsContext.adLoader: AdEventCounter get() = adEventCounter()
private val FullscreenAdsContext.timerService: AdCloseMarker get() = adMarker()
private val FullscreenAdsContext.impressionTracker: AdFeatureProviderImpl get() = adFeatures()
/**
 * The rewarded ad loader, which supplies both impressionCounter and getAllLoadedAds to the
 * branches above.
 */
private val FullscreenAdsContext.notificationService: FullscreenAdLoader get() = rewardedAdLoader()

/**
 * Numeric parameters left out default to 0 and extras to null before track is called.
 */
private fun AdEventTracker.logEvent(name: String, param1: Long = 0L, param2: Long = 0L, param3: Long = 0L, extra: String? = null, extra2: String? = null) =
    track(name, param1, param2, param3, extra, extra2)

/** Rewarded loads over all runs and in this session, impressions likewise. */
private val AdEventCounter.totalLoads: Int get() = loadCount(AdFormat.Rewarded)
private val AdEventCounter.sessionLoads: Int get() = sessionLoadCount(AdFormat.Rewarded)
private val AdEventCounter.totalImpressions: Int get() = impressionCount(AdFormat.Rewarded)
private val AdEventCounter.sessionImpressions: Int get() = sessionImpressionCount(AdFormat.Rewarded)
private fun AdEventCounter.incrementImpressions(type: AdFormat, fullscreenShown: Boolean) = incrementImpressions(type, fullscreenShown)

/**
 * Stored in handlerState, so the count lives as long as the handler's state does.
 */
private var AdManagerFullscreen.clickCount: Int
    get() = handlerState.rewardedClickCount
    set(value) { handlerState.rewardedClickCount = value }

/**
 * Reads and writes rewardedPlacement, so setting this to null in the failure branch clears the
 * placement too.
 */
private var AdManagerFullscreen.rewardedClosedCallback: String?
    get() = rewardedPlacement
    set(value) { rewardedPlacement = value }

/** The show timer's fields as this collector resets them. */
private var ShowTimer.startTime: Duration
    get() = startedAt
    set(value) { startedAt = value }

/**
 * Maps to accumulated, so zeroing endTime in the failure branch clears the accumulated time.
 */
private var ShowTimer.endTime: Duration
    get() = accumulated
    set(value) { accumulated = value }

/** The display tracker (the close marker): a display's failure, and the ad on screen. */
private fun AdCloseMarker.reportFailed(format: AdFormat, error: String, at: Duration) = track(format, error, at)

/**
 * True when the close marker is enabled; every branch that touches the timer checks it first.
 */
private val AdCloseMarker.isStarted: Boolean get() = isEnabled()

/**
 * The pending display slot: the displayed branch fills it and the click branch updates it.
 */
private var AdCloseMarker.currentShow: AdShowState?
    get() = pendingDisplay
    set(value) { pendingDisplay = value }

private val AdShowState.format: AdFormat get() = adType

private var AdShowState.clickedAt: Duration?
    get() = lastClickAt
    set(value) { lastClickAt = value }

/**
 * Logs the message at debug level.
 */
private fun Logger.log(message: String) = logDebug(message)

/**
 * The unit type is what the refetch after a display failure compares with
 * PostBiddingType.Rewarded.
 */
private val AdInfo.adType: SuffixedName get() = adUnitType

/** The ad's format, as the Firebase impression carries it. */
private val AdInfo2.id: String? get() = adFormat

/**
 * Recomputed through AdRequestJson on every access; the result is not stored.
 */
private val AdInfo2.effectiveCpm: Double get() = AdRequestJson.effectiveCpm(this)

/** A format's counts under this collector's names. */
private val AdCounters.totalLoads: Int get() = loadCounter
/**
 * Session counts map to loads and impressions, and the all-time totals map to the fields ending in
 * Counter.
 */
private val AdCounters.sessionLoads: Int get() = loads
private val AdCounters.totalImpressions: Int get() = impressionCounter
private val AdCounters.sessionImpressions: Int get() = impressions
