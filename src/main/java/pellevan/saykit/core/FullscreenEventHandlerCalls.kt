package pellevan.saykit.core

import com.google.gson.JsonObject
import kotlin.time.Duration
import kotlinx.coroutines.flow.MutableSharedFlow
import pellevan.saykit.SayKitAdDisplayedData
import pellevan.saykit.SayKitRewardedClosedCallback

// The first commit's full-screen event handlers (AdEventHandler for interstitials,
// RewardedEventCollector for rewarded ads) call the manager, its context and the ad objects by
// these names; each stands for the member given. Names that mean one thing in one handler and
// another in the other are private to each handler's file.

/** The placement of the interstitial being shown. */
internal var AdManagerFullscreen.placement: String?
    get() = handlerState.placement
    set(value) { handlerState.placement = value }

/** How the interstitials being shown were chosen, by ad unit. */
internal val AdManagerFullscreen.interstitialAds: MutableMap<String, AdSelection> get() = handlerState.interstitialAds

/** When the interstitial being shown was asked for. */
internal var AdManagerFullscreen.lastInterstitialTime: Duration
    get() = handlerState.lastInterstitialTime
    set(value) { handlerState.lastInterstitialTime = value }

internal var AdManagerFullscreen.rewardedPlacement: String?
    get() = handlerState.rewardedPlacement
    set(value) { handlerState.rewardedPlacement = value }

/** Whether the rewarded ad being shown earned its reward. */
internal var AdManagerFullscreen.rewardedPending: Boolean
    get() = handlerState.rewardedPending
    set(value) { handlerState.rewardedPending = value }

/** When the rewarded ad (or the interstitial in its place) being shown was asked for. */
internal var AdManagerFullscreen.showTime: Duration
    get() = handlerState.showTime
    set(value) { handlerState.showTime = value }

internal var AdManagerFullscreen.shownAd: AdProvider?
    get() = handlerState.shownAd
    set(value) { handlerState.shownAd = value }

/** Whether the interstitial being shown stands in for a rewarded ad. */
internal val AdManagerFullscreen.replacementActive: Boolean get() = handlerState.replacementActive

internal val AdManagerFullscreen.replaceReason: AdWinReason? get() = handlerState.replaceReason

/** The free memory when the interstitial was shown. */
internal var AdManagerFullscreen.adsCountAtShow: Int
    get() = handlerState.adsCountAtShow
    set(value) { handlerState.adsCountAtShow = value }

/** The server's ad-group timers of the last interstitial impression. */
internal var AdManagerFullscreen.lastFetchedAds: List<Int>?
    get() = shownAdTimers
    set(value) { shownAdTimers = value }

/** The game's flows of displayed ads. */
internal val AdManagerFullscreen.interstitialShownFlow: MutableSharedFlow<SayKitAdDisplayedData> get() = interstitialDisplayedFlow

internal val AdManagerFullscreen.rewardedShownFlow: MutableSharedFlow<SayKitAdDisplayedData> get() = rewardedDisplayedFlow

/** fetchInterstitial: oneTry starts at once (no backoff), isDelayed is passed as isManualLoad. */
internal fun AdManagerFullscreen.fetchInterstitial(oneTry: Boolean, isDelayed: Boolean, forcedConfig: List<AdInfo>?) =
    fetchInterstitial(oneTry, isDelayed, forcedConfig)

/** fetchRewarded: after a display failure (fromFailure) it starts at once. */
internal fun AdManagerFullscreen.fetchRewarded(fromFailure: Boolean, forcePostBidding: Boolean, liveFetchIds: List<AdInfo>?) =
    fetchRewarded(fromFailure, forcePostBidding, liveFetchIds)

/** The interstitial closed. */
internal suspend fun AdManagerFullscreen.onAdHidden(adInfo: AdInfo, at: Duration) = onInterstitialClosed(adInfo, at)

/** Whether an interstitial shown in place of a rewarded ad earned the reward (showAd). */
internal fun AdManagerFullscreen.checkRewardedReceived(adSource: String, showTime: Duration, isCompleted: Boolean, isAllFail: Boolean) =
    showAd(adSource, showTime, isCompleted, isAllFail)

internal fun AdManagerFullscreen.callRewardedClosedCallback(isCompleted: Boolean, listener: SayKitRewardedClosedCallback?) =
    callRewardedClosedCallback(isCompleted, listener)

/** Hands the reward (or none) to the game's rewarded callback. */
internal fun AdManagerFullscreen.showInterstitialOrRewarded(isRewarded: Boolean, listener: SayKitRewardedClosedCallback?) =
    callRewardedClosedCallback(isRewarded, listener)

/** The cross-ad-unit retry of a rewarded ad that failed to display. */
internal fun AdManagerFullscreen.loadConfigFromAssets(placement: String?, fromCallback: Boolean, listener: SayKitRewardedClosedCallback?) =
    tryRewardedCrossAdUnit(placement, fromCallback, listener)

/** The impression to Firebase (trackFirebaseImpression); placement is the ad's format. */
internal fun AdManagerFullscreen.reportImpression(network: MediationType, adUnitId: String?, networkName: String?, placement: String?, revenue: Double) =
    trackFirebaseImpression(network, adUnitId, networkName, placement, revenue)

internal fun AdManagerFullscreen.trackFirebaseImpression(adValue: String?, adUnitId: String?, adNetwork: String?, sdkNetwork: MediationType, cost: Double) =
    trackFirebaseImpression(sdkNetwork, adUnitId, adNetwork, adValue, cost)

internal val FullscreenAdsContext.networkClient: AdEventTracker get() = analyticsTracker()
internal val FullscreenAdsContext.remoteConfig: AdConfigProvider get() = configProvider()
internal val FullscreenAdsContext.configProvider: AdConfigProvider get() = configProvider()
internal val FullscreenAdsContext.logger: Logger get() = logger()
internal val FullscreenAdsContext.rewardedLoader: FullscreenAdLoader get() = rewardedAdLoader()
/** The show timer (reset when a show fails). */
internal val FullscreenAdsContext.preferences: ShowTimer get() = showTimer()

/** Whether the show timer runs, as the handlers reset it. */
internal var ShowTimer.isRunning: Boolean
    get() = running
    set(value) { running = value }

internal val FullscreenAdsContext.appInfo: ShowTimer get() = showTimer()
internal val FullscreenAdsContext.privacyManager: PremiumState get() = premiumState()
internal val FullscreenAdsContext.displayTracker: AdCloseMarker get() = adMarker()
internal val FullscreenAdsContext.adStatsProvider: AdShowHistory get() = adShowHistory()
internal val FullscreenAdsContext.sdkTagStore: AdShowHistory get() = adShowHistory()
internal val FullscreenAdsContext.crashReporter: ErrorReporter get() = errorReporter()
/** The free memory, read at a show and at its impression. */
internal val FullscreenAdsContext.timeSource: MemoryMonitor get() = memoryMonitor()
internal val FullscreenAdsContext.runtimeSync: LiveUpdatesManager get() = liveUpdates()
internal val FullscreenAdsContext.mediationRouter: LiveUpdatesManager get() = liveUpdates()
internal val FullscreenAdsContext.prefs: LiveUpdatesManager get() = liveUpdates()
internal val FullscreenAdsContext.debugSender: AdDebugSender get() = AdDebugSender(logger())
internal val FullscreenAdsContext.impressionReporter: ImpressionReporter? get() = impressionReporter()
internal val FullscreenAdsContext.rewardTracker: AdRevenueTracker get() = revenueTracker()
internal val FullscreenAdsContext.revenueTracker: AdRevenueTracker get() = revenueTracker()
internal val FullscreenAdsContext.adExternalLaunch: AdExternalLaunchTrackerImpl get() = externalLaunchTracker()
internal val FullscreenAdsContext.interstitialLostTracker: AdInterstitialLostTracker
    get() = AdInterstitialLostTracker(interstitialLostTracker(), this)

internal fun AdShowHistory.saveShow(format: AdFormat, showFormat: AdFormat?) = onAdShown(format, showFormat)

internal fun AdShowHistory.getShowTime(adFormat: AdFormat): Duration? = lastShownAt(adFormat)

internal fun AdShowHistory.onShown(format: AdFormat, showFormat: AdFormat?) = onAdShown(format, showFormat)

/** Loads and impressions go on to the live updates' events. */
internal fun LiveUpdatesManager.onLoaded(event: FullscreenAdLoaded) = onEvent(event)

internal fun LiveUpdatesManager.onImpression(event: FullscreenAdImpression) = onEvent(event)

internal fun LiveUpdatesManager.onShowEvent(event: FullscreenAdImpression) = onEvent(event)

/** A display failure has no live updates event: it is logged. */
internal fun LiveUpdatesManager.onShowFailed(format: AdFormat) =
    delegate.logger.logDebug("[LiveUpdates][Manager][onShowFailed] format=${format.key}")

internal fun LiveUpdatesManager.onDisplayFailed(format: AdFormat) = onShowFailed(format)

/** A load of a live update's ad has no live updates event of its own (its load event follows): it is logged. */
internal fun LiveUpdatesManager.onAdLoaded(ad: AdInfo2) =
    delegate.logger.logDebug("[LiveUpdates][Manager][onAdLoaded] adUnitId=${ad.adUnitId}")

/** The server's ad-group timers. */
internal val LiveUpdatesManager.segmentations: ServerAdsGroups get() = serverAdsGroups

/** An impression to the impression log, where one is kept. */
internal fun ImpressionReporter?.trackImpression(rewarded: Boolean, duration: Duration, cpm: Double) {
    this?.reportImpressionAt(rewarded, duration, cpm)
}

internal fun ImpressionReporter?.reportImpression(isRewarded: Boolean, duration: Duration, cpm: Double) = trackImpression(isRewarded, duration, cpm)

/** A load's time and JSON, recorded with the format's position as its kind. */
internal fun AdFeatureProviderImpl.recordLoad(adFormat: AdFormat, adUnitId: String?, auctionTime: Duration?, jsonVersion: String) =
    recordLoadTiming(adUnitId ?: "", auctionTime, adFormat.ordinal, jsonVersion)

internal fun AdFeatureProviderImpl.reportLoaded(adUnitId: String?, loadTime: Duration?, extra: String) =
    recordLoadTiming(adUnitId ?: "", loadTime, AdFormat.Rewarded.ordinal, extra)

/**
 * The load controller's per-unit counts (LoadStats.counts): how many impressions of other ads a
 * loaded ad has waited through, which its network's skip times are compared with.
 */
internal val FullscreenAdLoader.attemptTracker: LoadStats get() = (this as FullscreenLoadController).loadStats

internal val FullscreenAdLoader.impressionCounter: LoadStats get() = attemptTracker

internal fun FullscreenAdLoader.getAllLoadedAds(): List<AdInfo> = loadedAds()

/** An ad was shown: every other loaded ad has waited one impression more; the shown one starts over. */
internal fun LoadStats.onShown(adUnitId: String?, loadedAds: List<AdInfo>) {
    for (ad in loadedAds) {
        val id = ad.ad.adUnitId ?: continue
        if (id != adUnitId) counts[id] = (counts[id] ?: 0) + 1
    }
    if (adUnitId != null) counts[adUnitId] = 0
}

internal fun LoadStats.countImpressions(adUnitId: String?, loadedAds: List<AdInfo>) = onShown(adUnitId, loadedAds)

internal fun AdRequestJson.revenue(ad: AdInfo2): Double = effectiveCpm(ad)

/**
 * An ad as the full-screen events describe it: the ad with the request it was loaded with and how
 * it was chosen (weaks), the other loaded ads (fetchedAds), the format's counts over all runs
 * (primaryCount) and in this session (secondaryCount), an interstitial in place of a rewarded ad
 * (rewarded, with the replacements counted in usedNetworksTotal and usedOfferwalls), one the live
 * state forced (bestPricing), premium (killed), the server's ad-group timers (segmentations), the
 * selection's sort mode (postBiddingData) and a live update's ad (isLive).
 */
internal fun NetworkUtils.buildLoadedJson(
    winner: AdInfo,
    isLive: Boolean = false,
    fetchedAds: List<AdInfo>? = null,
    primaryCount: Int? = null,
    secondaryCount: Int? = null,
    weaks: AdSelection? = null,
    rewarded: Boolean = false,
    bestPricing: Boolean = false,
    killed: Boolean = false,
    segmentations: List<Int>? = null,
    postBiddingData: PurchaseSortMode? = null,
    usedNetworksTotal: Int? = null,
    usedOfferwalls: Int? = null,
): JsonObject = adToJson(
    winner,
    weaks,
    rewarded = rewarded,
    replace = bestPricing,
    premium = killed,
    fetchedAds = fetchedAds,
    timers = segmentations,
    sortMode = postBiddingData,
    lc = primaryCount,
    sc = secondaryCount,
    lcIir = usedNetworksTotal,
    scIir = usedOfferwalls,
    live = isLive,
)

/** The same under the rewarded events' names. */
internal fun NetworkUtils.createGson(
    adInfo: AdInfo,
    selection: AdSelection? = null,
    liveFetch: Boolean = false,
    loadedAdTypes: List<AdInfo>? = null,
    displayReason: PurchaseSortMode? = null,
    totalCount: Int? = null,
    sessionCount: Int? = null,
): JsonObject = buildLoadedJson(
    adInfo,
    isLive = liveFetch,
    fetchedAds = loadedAdTypes,
    primaryCount = totalCount,
    secondaryCount = sessionCount,
    weaks = selection,
    postBiddingData = displayReason,
)

/** The load event under the handlers' names. */
internal fun FullscreenAdLoaded(adFormat: AdFormat, adInfo: AdInfo, isReload: Boolean, isLive: Boolean, extra: EventInfo.Extra) =
    FullscreenAdLoaded(adFormat, adInfo, isReload, isLive, extra.counters)

internal fun FullscreenAdLoaded(adType: AdFormat, adInfo: AdInfo, reloaded: Boolean?, liveFetch: Boolean, counters: AdCounters) =
    FullscreenAdLoaded(adType, adInfo, reloaded == true, liveFetch, counters)

internal fun FullscreenAdImpression(adFormat: AdFormat, adInfo: AdInfo, adSourceReason: String?, extra: EventInfo.Extra) =
    FullscreenAdImpression(adFormat, adInfo, adSourceReason, extra.counters)
