/*
 * Routes each interstitial ad event from the fullscreen ad manager to its own branch, which logs
 * it through EventLogger and then updates the manager's state, counters, trackers and callbacks.
 * Every branch reads and writes through manager and manager.context, reaching the context's
 * loader, counters and trackers through the private aliases at the end of the file. Load and
 * display failures can restart fetching through manager.fetchInterstitial. A display failure may
 * first try a cross-ad-unit replacement and return early. A display saves the fetched-ad scores
 * that a later failure event reports, and replacementActive switches loaders, timers and callbacks
 * from the interstitial side to the rewarded side.
 */
package pellevan.saykit.core

import kotlin.time.Duration
import pellevan.saykit.SayKitAdDisplayedData
import pellevan.saykit.SayKitRewardedClosedCallback
import pellevan.saykit.core.BooleanFlags.isTrue

/**
 * Holds only the manager, so every piece of state it changes lives on the manager or its context.
 */
internal class AdEventHandler(
    private val manager: AdManagerFullscreen
) {

    /**
     * Suspends because the displayed branch emits into interstitialShownFlow. UserRewarded and
     * AdRevenuePaid fall through to an empty branch.
     */
    suspend operator fun invoke(value: AdEventHandler2) {
        when (value) {
            is LoadFailedState -> {
                // Logs before any refetch: the loading time goes as param1 in milliseconds and the
                // failing ad unit as details.
                EventLogger.logEvent(
                    networkClient = manager.context.networkClient,
                    eventType = "interstitial_error",
                    param1 = value.loadingTime.inWholeMilliseconds,
                    description = AdErrorSerializer.serializeError(value.error, value.extra, value.isLiveFetch),
                    details = value.error.adUnitId,
                )
                // Restarts fetching only once the whole fetch has completed, with oneTry false and
                // no delay. A failure in the middle of a fetch is logged and nothing more.
                if (value.isFetchCompleted) {
                    manager.fetchInterstitial(
                        oneTry = false,
                        isDelayed = false,
                        forcedConfig = null
                    )
                }
            }
            is Loaded -> {
                val adInfo = value.adInfo
                val isLiveReplaceAd = value.isLiveFetch
                // Counts this load before the Extra snapshot is taken, so the all-runs and session
                // load counts include it.
                manager.context.adRepository.incrementLoads(
                    adFormat = AdFormat.Interstitial
                )
                manager.context.mediationRouter.onAdLoaded(adInfo.ad)
                val extra = EventInfo.Extra(
                    loads = manager.context.adRepository.loads,
                    impressions = manager.context.adRepository.impressions,
                    revenue = manager.context.adRepository.revenue,
                    procrastinator = manager.context.adRepository.procrastinator
                )
                // primaryCount is the all-runs interstitial load count and secondaryCount the
                // session load count, per the AdEventCounter aliases. The other loaded ads are
                // listed without the winner's unit.
                val jsonVersion = NetworkUtils.buildLoadedJson(
                    winner = adInfo,
                    isLive = isLiveReplaceAd,
                    fetchedAds = manager.context.adLoader.loadedAds().filterNot { it.ad.adUnitId == adInfo.ad.adUnitId },
                    primaryCount = extra.loads,
                    secondaryCount = extra.impressions
                ).toString()
                // Null when no load start was recorded, and param1 then sends 0. Example: a start
                // of 1.2 s and an end of 3.5 s give 2300 ms.
                val loadingTime = adInfo.loadStartTime?.let { adInfo.loadEndTime - it }
                EventLogger.logEvent(
                    networkClient = manager.context.networkClient,
                    eventType = "interstitial_loaded",
                    param1 = loadingTime?.inWholeMilliseconds ?: 0L,
                    description = jsonVersion
                )
                manager.context.analytics.recordLoad(
                    adFormat = AdFormat.Interstitial,
                    adUnitId = adInfo.ad.adUnitId,
                    auctionTime = loadingTime,
                    jsonVersion = jsonVersion
                )
                // isReload false marks a fresh load. The reloaded branch below passes true, with
                // isLive false.
                manager.context.runtimeSync.onLoaded(
                    FullscreenAdLoaded(
                        adFormat = AdFormat.Interstitial,
                        adInfo = adInfo,
                        isReload = false,
                        isLive = isLiveReplaceAd,
                        extra = extra
                    )
                )
            }
            is ReloadFailed -> {
                val error = value.error
                val info = value.oldAdInfo

                // Time since the replaced ad finished loading, sent as param2. param1 is fixed at
                // 1.
                val timeSinceLastLoad = manager.context.timeDiffer.getDiff(info.loadEndTime)

                EventLogger.logEvent(
                    networkClient = manager.context.networkClient,
                    eventType = "interstitial_reload_failed",
                    param1 = 1L,
                    param2 = timeSinceLastLoad.inWholeMilliseconds,
                    description = AdErrorSerializer.serializeError(error),
                    details = NetworkUtils.buildDefaultRequest(info).toString()
                )
            }
            is AdReloadedEvent -> {
                val adInfo = value.newAdInfo
                val oldAdInfo = value.oldAdInfo

                val extra = EventInfo.Extra(
                    loads = manager.context.adRepository.loads,
                    impressions = manager.context.adRepository.impressions,
                    revenue = manager.context.adRepository.revenue,
                    procrastinator = manager.context.adRepository.procrastinator
                )

                // With no previous ad the gap is zero, so param2 is 0 and details is null.
                val timeSinceLastLoad = oldAdInfo?.let { manager.context.timeDiffer.getDiff(it.loadEndTime) } ?: Duration.ZERO

                EventLogger.logEvent(
                    networkClient = manager.context.networkClient,
                    eventType = "interstitial_reloaded",
                    param1 = 1L,
                    param2 = timeSinceLastLoad.inWholeMilliseconds,
                    description = NetworkUtils.buildDefaultRequest(adInfo).toString(),
                    details = oldAdInfo?.let { NetworkUtils.buildDefaultRequest(it)?.toString() }
                )

                manager.context.runtimeSync.onLoaded(
                    FullscreenAdLoaded(
                        adFormat = AdFormat.Interstitial,
                        adInfo = adInfo,
                        isReload = true,
                        isLive = false,
                        extra = extra
                    )
                )
            }
            is DisplayFailed2 -> {
                val error = value.error
                val adInfo = value.adInfo
                val extra = value.extra
                val timestamp = value.at

                // A replacement shown in place of a rewarded ad uses the rewarded loader. That
                // loader's attempt count for this ad unit is reset to 0.
                val loader = if (
                    manager.replacementActive
                ) {
                    manager.context.rewardedLoader
                } else {
                    manager.context.adLoader
                }
                loader.attemptTracker.attempts[adInfo.ad.adUnitId] = 0
                val postBiddingData = manager.placement
                val sourceFailedAds = manager.interstitialAds[adInfo.ad.adUnitId]
                // True when the ad has no multi-ad group or is the last one in it. Example: with 3
                // units, index 2 gives true and index 0 or 1 gives false. So only the group's last
                // failure clears state, runs the callbacks and refetches.
                val isAllSourcesFailed = adInfo.mediations?.let {
                    it.index != it.units.size - 1
                }?.not() ?: true

                // Reset before any early return, so even a successful cross-ad-unit replacement
                // starts with zero clicks and a fresh timeSource reading in adsCountAtShow, which
                // the displayed branch later subtracts from.
                manager.clickCount = 0
                manager.adsCountAtShow = manager.context.timeSource.current()

                // Clears the placement, the shown ad and the per-unit ad map only when no later ad
                // in the group remains. sourceFailedAds was read before this, so the failed event
                // still reports those ads.
                if (isAllSourcesFailed) {
                    manager.placement = null
                    manager.shownAd = null
                    manager.interstitialAds.clear()
                }

                // Resets the timer of the side that failed: show time for a rewarded replacement,
                // otherwise the last interstitial time.
                if (
                    manager.replacementActive
                ) {
                    manager.showTime = Duration.ZERO
                } else {
                    manager.lastInterstitialTime = Duration.ZERO
                }

                val preferences = manager.context.preferences
                // Cancels the running job first, then zeroes the start and accumulated time and
                // clears the running flag, which leaves the timer idle.
                preferences.job?.cancel()
                preferences.job = null
                preferences.startedAt = Duration.ZERO
                preferences.elapsed = Duration.ZERO
                preferences.isRunning = false

                // A replacement is tried only for a single ad (no group) whose error is not a
                // cached-ad error, and only when cross_ad_unit_ad_enabled is set in the remote
                // config.
                if (
                    adInfo.mediations == null
                    && !error.isCached()
                ) {
                    val isReplaceSuccessful = if (isTrue(manager.context.remoteConfig.config.ads_settings.cross_ad_unit_ad_enabled)) {
                        if (
                            manager.replacementActive
                        ) {
                            manager.tryRewardedCrossAdUnit(
                                manager.rewardedPlacement,
                                true,
                                manager.rewardedClosedCallback
                            )
                        } else {
                            manager.tryInterstitialCrossAdUnit(
                                postBiddingData,
                                manager.interstitialRequestTime,
                                true,
                                manager.interstitialClosedCallback
                            )
                        }
                    } else {
                        false
                    }

                    // On success it returns at once, so this failure produces no failed event, no
                    // runtime or display tracker report, no callback and no refetch.
                    if (
                        isReplaceSuccessful
                    ) {
                        return
                    }
                }

                // Premium counts only when the privacy manager status is true and iir_premium is
                // set. It goes into the JSON as killed.
                val isPremium = manager.context.privacyManager.status.value &&
                    isTrue(manager.context.remoteConfig.config.ads_settings.iir_premium)

                // segmentations here are the scores saved by the last displayed event, not read
                // afresh.
                val jsonVersion = NetworkUtils.buildLoadedJson(
                    winner = adInfo,
                    weaks = sourceFailedAds,
                    rewarded = manager.replacementActive,
                    bestPricing = manager.replaceReason == AdWinReason.LiveReplace,
                    killed = isPremium,
                    segmentations = manager.lastFetchedAds,
                ).toString()

                EventLogger.logEvent(
                    networkClient = manager.context.networkClient,
                    eventType = "interstitial_failed",
                    description = AdErrorSerializer.serializeError(error, extra),
                    details = jsonVersion
                )

                // Runtime sync and the display tracker hear of the failure even when later ads in
                // the group remain.
                manager.context.runtimeSync.onShowFailed(AdFormat.Interstitial)
                val displayTracker = manager.context.displayTracker
                if (displayTracker.isEnabled()) {
                    displayTracker.report(AdFormat.Interstitial, "display_failed", timestamp)
                }

                if (isAllSourcesFailed) {
                    val recordAdFormat = if (
                        manager.replacementActive
                    ) {
                        AdFormat.Rewarded
                    } else {
                        AdFormat.Interstitial
                    }
                    // Show time for the format actually on screen (Rewarded for a replacement), or
                    // zero when the stats provider has none.
                    val showTime = manager.context.adStatsProvider.getShowTime(
                        adFormat = recordAdFormat
                    ) ?: Duration.ZERO
                    // Asks the manager, with isCompleted false, whether the reward still counts
                    // after every source failed. Its answer is what the rewarded callback
                    // receives.
                    val isCompleted = manager.checkRewardedReceived(
                        adSource = jsonVersion,
                        showTime = showTime,
                        isCompleted = false,
                        isAllFail = isAllSourcesFailed
                    )
                    if (
                        manager.replacementActive
                    ) {
                        manager.callRewardedClosedCallback(
                            isCompleted = isCompleted,
                            listener = manager.rewardedClosedCallback
                        )
                        // Cleared right after the call, so the callback fires once for this show.
                        manager.rewardedClosedCallback = null
                    } else {
                        val interstitialClosedCallback = manager.interstitialClosedCallback
                        if (
                            interstitialClosedCallback != null
                        ) {
                            // An exception from the closed callback is reported and logged as
                            // sk_exception. The callback is therefore still cleared and the
                            // refetch still runs.
                            try {
                                interstitialClosedCallback.invoke()
                            } catch (e: Throwable) {
                                manager.context.crashReporter.report(e)
                                EventLogger.logEvent(
                                    networkClient = manager.context.networkClient,
                                    eventType = "sk_exception",
                                    description = "[AdManagerFullscreen][callInterstitialClosedCallback]",
                                    details = e.message
                                )
                            }
                        }
                        manager.interstitialClosedCallback = null
                    }
                    // Refetches with oneTry true, delayed only when the failed ad's unit type is
                    // PostBiddingType.INSTANCE.
                    manager.fetchInterstitial(
                        oneTry = true,
                        isDelayed = adInfo.adType == PostBiddingType.INSTANCE,
                        forcedConfig = null
                    )
                }
            }
            is DisplayedEvent -> {
                val adInfo = value.adInfo
                val postBiddingData = value.selectionReason
                val timestamp = value.at

                // Counts the impression first, as a rewarded replacement when replacementActive is
                // set, so the Extra snapshot below includes it.
                manager.context.adRepository.incrementImpressions(
                    adFormat = AdFormat.Interstitial,
                    rewarded = manager.replacementActive
                )
                manager.context.debugSender.send(
                    adFormat = AdFormat.Interstitial,
                    adInfo = adInfo
                )
                val loader = if (
                    manager.replacementActive
                ) {
                    manager.context.rewardedLoader
                } else {
                    manager.context.adLoader
                }
                // The loader for the side on screen learns that this unit was shown, together with
                // its currently loaded ads.
                loader.attemptTracker.onShown(adInfo.ad.adUnitId, loader.loadedAds())
                val sessionDuration = manager.context.currentDuration.value
                val segmentations = manager.context.prefs.segmentations

                // Keeps the four segmentation values in the order first, third, fourth, second and
                // drops nulls, giving null when all four are null. Example: first=a, second=null,
                // third=c, fourth=d gives [a, c, d].
                val scores = segmentations.let {
                    if (it.first != null || it.second != null || it.third != null || it.fourth != null) listOfNotNull(
                        it.first,
                        it.third,
                        it.fourth,
                        it.second
                    ) else null
                }
                // adsCountAtShow, written in the display-failed branch, minus the current
                // timeSource reading. It is sent as param3.
                val clicks = manager.adsCountAtShow - manager.context.timeSource.current()
                val fetchedAd = manager.context.adLoader.loadedAds().filterNot {
                    it.ad.adUnitId == adInfo.ad.adUnitId
                }

                // Saved so the next display-failed event reports these scores as its
                // segmentations.
                manager.lastFetchedAds = scores

                // Passing Rewarded as the second format marks a rewarded replacement; otherwise it
                // is null.
                manager.context.adStatsProvider.saveShow(
                    AdFormat.Interstitial,
                    if (
                        manager.replacementActive
                    ) {
                        AdFormat.Rewarded
                    }
                    else {
                        null
                    }
                )

                val extra = EventInfo.Extra(
                    loads = manager.context.adRepository.loads,
                    impressions = manager.context.adRepository.impressions,
                    revenue = manager.context.adRepository.revenue,
                    procrastinator = manager.context.adRepository.procrastinator
                )

                val isPremium = manager.context.privacyManager.status.value &&
                    isTrue(manager.context.remoteConfig.config.ads_settings.iir_premium)

                // primaryCount is the all-runs interstitial impression count and secondaryCount
                // the session impression count. The two used fields carry replace impressions
                // overall and, for this session, interstitials shown in place of rewarded ads.
                val jsonVersion = NetworkUtils.buildLoadedJson(
                    winner = adInfo,
                    weaks = manager.interstitialAds[adInfo.ad.adUnitId],
                    rewarded = manager.replacementActive,
                    bestPricing = manager.replaceReason == AdWinReason.LiveReplace,
                    killed = isPremium,
                    segmentations = scores,
                    fetchedAds = fetchedAd,
                    postBiddingData = postBiddingData,
                    primaryCount = extra.revenue,
                    secondaryCount = extra.procrastinator,
                    usedNetworksTotal = manager.context.adRepository.usedNetworksTotal,
                    usedOfferwalls = manager.context.adRepository.usedOfferwalls,
                ).toString()

                // details carries the manager's placement at show time.
                EventLogger.logEvent(
                    networkClient = manager.context.networkClient,
                    eventType = "interstitial_imp",
                    param3 = clicks.toLong(),
                    description = jsonVersion,
                    details = manager.placement
                )

                // The same revenue value from the ad goes to the reward tracker, the impression
                // tracker, reportImpression and the shown flow.
                manager.context.rewardTracker.trackRevenue(AdRequestJson.revenue(adInfo.ad))

                manager.context.impressionTracker.trackImpression(
                    false,
                    sessionDuration,
                    AdRequestJson.revenue(adInfo.ad)
                )

                manager.context.runtimeSync.onImpression(
                    FullscreenAdImpression(
                        adFormat = AdFormat.Interstitial,
                        adInfo = adInfo,
                        adSourceReason = manager.replaceReason?.key,
                        extra = extra
                    )
                )

                // The lost tracker is marked shown on every display. It starts tracking and stamps
                // shownAt with the session duration only when disable_interstitial_lost is not
                // set.
                val lostTracker = manager.context.timerService
                lostTracker.context.logger.log("[AdInterstitialLostTracker][interstitialShown]")
                lostTracker.isShown = true
                if (!isTrue(lostTracker.context.remoteConfig.config.runtime.disable_interstitial_lost)) {
                    lostTracker.isTracking = true
                    lostTracker.shownAt = lostTracker.context.currentDuration.value
                }

                // Keeps this display pending so the click branch can stamp its click time.
                val displayTracker = manager.context.displayTracker
                if (displayTracker.isEnabled()) {
                    displayTracker.pendingDisplay = PendingDisplay(AdFormat.Interstitial, adInfo, timestamp)
                }
                manager.reportImpression(
                    adInfo.ad.network,
                    adInfo.ad.adUnitId,
                    adInfo.ad.networkName,
                    adInfo.ad.placement,
                    AdRequestJson.revenue(adInfo.ad)
                )
                // Emitted last, after every tracker has run. emit can suspend, which is why invoke
                // is a suspend function.
                manager.interstitialShownFlow.emit(
                    SayKitAdDisplayedData(
                        adInfo.ad.adUnitId,
                        AdRequestJson.revenue(adInfo.ad),
                        adInfo.ad.networkName,
                        adInfo.ad.creativeId,
                    )
                )
            }
            is AdShowRequestEvent -> {
                manager.onShowRequest(
                    value.interstitialTimerStartedBefore,
                    value.rewardedTimerStartedBefore
                )
            }
            is AdClicked -> {
                val timestamp = value.timestamp
                // Every click is counted, but the pending display takes the click time only when
                // it belongs to an interstitial.
                manager.clickCount++
                val displayTracker = manager.context.displayTracker
                if (displayTracker.isEnabled()) {
                    val pendingDisplay = displayTracker.pendingDisplay
                    if (pendingDisplay != null && pendingDisplay.adFormat == AdFormat.Interstitial) {
                        pendingDisplay.clickTime = timestamp
                    }
                }
            }
            is AdHidden -> {
                val adInfo = value.adInfo
                val timestamp = value.at
                manager.onAdHidden(
                    adInfo,
                    timestamp
                )
            }

            is UserRewarded,
            is AdRevenuePaid -> { }
        }
    }

    /**
     * The events this handler logs: to the tracker given (networkClient, the ads' analytics
     * tracker), with its name, three numbers and two texts (description as extra, details as
     * extra2).
     */
    object EventLogger {
        /**
         * Unset numbers go as 0 and unset texts as null, and the result is whatever track returns.
         */
        fun logEvent(
            networkClient: AdEventTracker,
            eventType: String,
            param1: Long = 0L,
            param2: Long = 0L,
            param3: Long = 0L,
            description: String? = null,
            details: String? = null,
        ) = networkClient.track(eventType, param1, param2, param3, description, details)
    }
}

// What this handler calls by names that mean another thing in RewardedEventCollector: the
// interstitial's loader, its counts, the interstitial lost tracker, the load records, the
// impression log, the interstitial's clicks and the game's rewarded callback.
private val FullscreenAdsContext.adLoader: FullscreenAdLoader get() = interstitialAdLoader()
private val FullscreenAdsContext.adRepository: AdEventCounter get() = adEventCounter()
private val FullscreenAdsContext.timerService: AdInterstitialLostTracker get() = interstitialLostTracker
private val FullscreenAdsContext.analytics: AdFeatureProviderImpl get() = adFeatures()
private val FullscreenAdsContext.impressionTracker: ImpressionReporter? get() = impressionReporter()

/** Interstitial loads over all runs and in this session, impressions likewise, and the interstitials shown in place of a rewarded ad. */
private val AdEventCounter.loads: Int get() = loadCount(AdFormat.Interstitial)
private val AdEventCounter.impressions: Int get() = sessionLoadCount(AdFormat.Interstitial)
private val AdEventCounter.revenue: Int get() = impressionCount(AdFormat.Interstitial)
private val AdEventCounter.procrastinator: Int get() = sessionImpressionCount(AdFormat.Interstitial)
private val AdEventCounter.usedNetworksTotal: Int get() = replaceImpressionCount
private val AdEventCounter.usedOfferwalls: Int get() = sessionInterstitialReplaceRewardImpressions
private fun AdEventCounter.incrementLoads(adFormat: AdFormat) = incrementLoads(adFormat)
private fun AdEventCounter.incrementImpressions(adFormat: AdFormat, rewarded: Boolean) = incrementImpressions(adFormat, rewarded)

/**
 * Stored in the manager's handlerState, which the click and display-failed branches share.
 */
private var AdManagerFullscreen.clickCount: Int
    get() = handlerState.clickCount
    set(value) { handlerState.clickCount = value }

/**
 * Setting null here clears the manager's rewardedListener itself.
 */
private var AdManagerFullscreen.rewardedClosedCallback: SayKitRewardedClosedCallback?
    get() = rewardedListener
    set(value) { rewardedListener = value }

/** The show timer's fields as this handler resets them. */
private var ShowTimer.elapsed: Duration
    get() = accumulated
    set(value) { accumulated = value }

/** The display tracker (the close marker): a display's end or failure, and the ad on screen. */
private fun AdCloseMarker.report(format: AdFormat, event: String, at: Duration) = track(format, event, at)

private val AdShowState.adFormat: AdFormat get() = adType

private var AdShowState.clickTime: Duration?
    get() = lastClickAt
    set(value) { lastClickAt = value }

private fun Logger.log(message: String) = logDebug(message)

/** The free memory. */
private fun MemoryMonitor.current(): Int = freeMemory()

private val PremiumState.status get() = isPremium

private fun ErrorReporter.report(e: Throwable) = reportException(e)

/**
 * Per-unit attempt counts keyed by ad unit id, which the display-failed branch sets to 0.
 */
private val LoadStats.attempts get() = counts

/** The ad's group of several ads shown one after another, its place in it and its unit types. */
private val AdInfo.mediations: MultiAdInfo? get() = multiAdInfo

private val AdInfo.adType: SuffixedName get() = adUnitType

/**
 * indexInGroup and groupTypes decide isAllSourcesFailed: an ad is the last in its group when its
 * index equals size - 1.
 */
private val MultiAdInfo.index: Int get() = indexInGroup

private val MultiAdInfo.units: List<SuffixedName> get() = groupTypes

/** The ad's format, as the Firebase impression carries it. */
private val AdInfo2.placement: String? get() = adFormat

private val AdClicked.timestamp: Duration get() = at
