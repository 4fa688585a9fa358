/*
 * Runs the game's interstitial and rewarded ads: it decides whether a show request may go ahead,
 * starts the show through the context's loaders and showers, reports analytics, and handles close
 * and paid events. A show request normalizes the placement name and asks the placement checker. It
 * then checks memory, the offerwall and the minimal interval between shows. After that it stores
 * per-show state (placement, callback, click count, shownAd, start time), which the close handlers
 * read and then reset before scheduling the next fetch. A rewarded request may be served by an
 * interstitial instead (selectFullscreenAd, then showReplacement). In that case replacementActive
 * sends the close through the interstitial path, and the game's rewarded callback receives
 * showAd's result. Loader events arrive through onInterstitialEvent and onRewardedEvent, and
 * HandlerState lets the event handlers read and write the private show state.
 */
package pellevan.saykit.core

import android.os.Bundle
import com.google.gson.JsonObject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import pellevan.saykit.SayKitAdDisplayedData
import pellevan.saykit.SayKitAdRevenuePaidData
import pellevan.saykit.SayKitAdShownData
import pellevan.saykit.SayKitInterstitialClosedCallback
import pellevan.saykit.SayKitRewardedClosedCallback
import pellevan.saykit.core.BooleanFlags.isEnabled
import pellevan.shared.util.isEmpty
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToLong
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * One instance holds the show state for both formats, so an interstitial and a rewarded show share
 * shownAd, showTime and lastCloseTime.
 */
internal class AdManagerFullscreen(
    val context: FullscreenAdsContext,
): FullscreenAdManager {

    /**
     * Selections of the interstitials being shown, keyed by ad unit id. They are filled by both
     * interstitial on-load callbacks, read by the close and paid handlers for analytics JSON, and
     * cleared once the last ad of a group closes.
     */
    private val interstitialAds = mutableMapOf<String, AdSelection>()
    /**
     * Selections of the rewarded ads being shown, keyed by ad unit id. They are filled by
     * rewardedOnLoad and cleared in onRewardedClosed after the close JSON has been built from
     * them.
     */
    private val rewardedAds = mutableMapOf<String, AdSelection>()
    private val pendingAds = mutableMapOf<String, AdSelection>()
    private val pendingRewardedAds = mutableMapOf<String, AdSelection>()

    /**
     * Placement of the current interstitial or replacement show, sent with paid and close
     * analytics. It is set to null after the last ad of a group closes.
     */
    private var placement: String? = null
    /**
     * Time of the last interstitial load callback. It is the base for the interval check in
     * showInterstitial and for the close duration of a non-replacement show.
     */
    private var lastInterstitialTime: Duration = Duration.ZERO
    private var interstitialLoadTimeout: Duration = Duration.ZERO
    /**
     * Consecutive non-reset interstitial fetches. Each one waits that many seconds first, capped
     * at 10.
     */
    private var interstitialLoadRetries = 0
    /**
     * Clicks counted during the current interstitial. It is reported as interstitial_click on
     * close and reset when a show starts and on every close.
     */
    private var clickCount = 0
    private var closeCallback: SayKitInterstitialClosedCallback? = null
    private var lastFetchedAds: List<AdInfo>? = null

    private var rewardedLoadRetries = 0
    private var rewardedClickCount = 0
    private var rewardedPlacement: String? = null
    private var rewardedClosedCallback: SayKitRewardedClosedCallback? = null
    /**
     * Value handed to the rewarded closed callback on close. It is reset to false when a rewarded
     * show starts and after the close, and the event handlers may set it through HandlerState.
     */
    private var rewardedPending = false

    /**
     * Request time of the current rewarded or replacement show. It is captured before the shower
     * is called, so it measures from the request rather than from the load; it drives their
     * interval check and their close duration.
     */
    private var showTime: Duration = Duration.ZERO
    /**
     * Each fetch takes the next value as its id, so ids rise in the order fetches actually begin
     * after any backoff delay.
     */
    private val interstitialFetchCounter = AtomicInteger(0)
    private val interstitialShownFlow = MutableSharedFlow<SayKitAdShownData>()
    private val interstitialPaidFlow = MutableSharedFlow<SayKitAdRevenuePaidData>()
    /**
     * Emitted once per interstitial close (including every ad of a group), and exposed to the game
     * as interstitialShown.
     */
    private val interstitialClosedFlow = MutableSharedFlow<SayKitAdShownData>()
    private val rewardedFetchCounter = AtomicInteger(0)
    private val rewardedShownFlow = MutableSharedFlow<SayKitAdShownData>()
    private val rewardedPaidFlow = MutableSharedFlow<SayKitAdRevenuePaidData>()
    private val rewardedClosedFlow = MutableSharedFlow<SayKitAdShownData>()

    /**
     * Which format is on screen. It is set when a show starts and cleared on close, and
     * checkRewardedAvailabilityLog reads it to report a show requested over another one.
     */
    private var shownAd: AdProvider? = null
    /**
     * Time of the last close of either format, set after a rewarded close or the last ad of an
     * interstitial group. selectFullscreenAd compares it with iir_second_timeout.
     */
    private var lastCloseTime: Duration? = null

    /**
     * True from showReplacement until the next showInterstitial call. While set, the interstitial
     * close is treated as a rewarded show: its duration uses showTime, and the rewarded callback
     * receives showAd's result.
     */
    private var replacementActive = false
    private var replaceReason: AdWinReason? = null
    /**
     * Set by showAd when a replacement ad closes after the reward timeout. showAd reads it to
     * decide whether the reward is granted.
     */
    private var rewardedCompleted = false
    /**
     * Number of InterstitialWins replacements since the last rewarded close. selectFullscreenAd
     * stops choosing that reason once this reaches interstitial_reward_times.
     */
    private var interstitialWinsCount = 0
    /**
     * Holds memoryMonitor().freeMemory() as read when a show starts and on each interstitial
     * close. The event handlers read it through HandlerState.
     */
    private var adsCountAtShow = 0

    /**
     * Decides whether a rewarded request should be served by an interstitial
     * (InterstitialReplacement), refused for now (RewardedSkip), or left to the normal rewarded
     * path (NoAd). When isRewardedCheck is true, both loaders' select gets commit=false, so an
     * availability check differs from a show request only in that flag. Example:
     * interstitial_reward_times=2, no wins yet, interstitial revenue 0.03 against rewarded 0.02
     * gives InterstitialWins; after two such shows it returns NoAd until a rewarded close resets
     * the count.
     */
    fun selectFullscreenAd(isRewardedCheck: Boolean): FullscreenChoice {
        val adsSettings = context.configProvider().config.ads_settings
        if (!isEnabled(adsSettings.interstitial_reward_enabled)) return NoAd
        val commit = !isRewardedCheck
        val rewarded = context.rewardedAdLoader().select(false, commit)
        val hasRewarded = rewarded != null
        val rewardedList = rewarded?.ads?.map { it.adInfo } ?: emptyList()
        val rewardedRevenue = rewardedList.sumOf { adRevenue(it.ad) }
        val interstitial = context.interstitialAdLoader().select(true, commit)
        if (interstitial == null) {
            // The timeout is capped at 10 seconds, and zero disables the timeout case. For
            // example, a setting of 30 becomes 10 s.
            val delay = context.configProvider().config.ads_settings.iir_second_timeout.coerceAtMost(10).seconds
            if (delay == Duration.ZERO) return NoAd
            // With no interstitial, a skip is returned only when a rewarded ad exists and the last
            // close is recent. Example: timeout 5 s and last close 3 s ago gives RewardedSkip; 6 s
            // ago, or no close yet, gives NoAd.
            if (!hasRewarded) return NoAd
            val closeTime = lastCloseTime
            if (closeTime != null) {
                if (context.timeDiffer.getDiff(closeTime) < delay) {
                    return RewardedSkip(AdFailureReason.InterstitialTimeout)
                }
            }
            return NoAd
        }
        val interstitialList = interstitial.ads
        val selectReason = interstitial.reason
        val interstitialRewardTimes = adsSettings.interstitial_reward_times
        // A setting of zero switches to live replacement: an interstitial replaces the rewarded ad
        // only while the live state reports live. It is read under the live state's lock.
        if (interstitialRewardTimes == 0) {
            val liveState = context.adLiveState() as AdLiveStateImpl
            val isLive = synchronized(liveState.lock) { liveState.live }
            if (isLive) return InterstitialReplacement(interstitialList, rewardedList, selectReason, AdWinReason.LiveReplace)
        }
        // Without a rewarded fill, iir_empty_fill chooses between refusing the show and serving
        // the interstitial with reason RewardedNoFill.
        if (!hasRewarded) {
            if (!isEnabled(adsSettings.iir_empty_fill)) return RewardedSkip(AdFailureReason.RewardedEmptyFill)
            else return InterstitialReplacement(interstitialList, rewardedList, selectReason, AdWinReason.RewardedNoFill)
        }
        // Revenue must be strictly higher, so equal revenue returns NoAd. A negative setting never
        // enters this branch.
        if (interstitialRewardTimes > 0 && interstitialWinsCount < interstitialRewardTimes) {
            val interstitialRevenue = interstitialList.sumOf { adRevenue(it.adInfo.ad) }
            if (interstitialRevenue > rewardedRevenue) {
                return InterstitialReplacement(interstitialList, rewardedList, selectReason, AdWinReason.InterstitialWins)
            }
            return NoAd
        }
        return NoAd
    }

    /**
     * Returns true only when the interstitial shower was started. Every refusal returns false, and
     * each refusal path tracks its own reason.
     */
    override fun showInterstitial(placement: String?, loadTimeout: Duration, adaptiveBanner: Boolean, callback: SayKitInterstitialClosedCallback?): Boolean {
        checkRewardedAvailabilityLog("Interstitial")
        if (context.sayKitSettings().settings.disableInterstitial) return false
        if (context.premiumState().isPremium.value) return false
        // Selection runs before the skip checks, so the chosen ads can be attached to the
        // sk_ad_placement event even when the show is refused.
        val forwardResult = context.interstitialAdLoader().select(false, true)
        val selectReason = forwardResult?.reason
        // The adaptive banner flag is copied onto every selection handed to the shower.
        val interstitialSelections = forwardResult?.ads?.map { it.copy(adaptive = adaptiveBanner) }
        // Normalizes the placement name: null becomes "ad_interstitial_null", a blank string
        // becomes "ad_interstitial_empty", and anything else is trimmed (for example "  level_end
        // " becomes "level_end").
        val placementName = if (placement == null) {
            "ad_interstitial_null"
        } else {
            placement.trim().let { if (it.isEmpty()) "ad_interstitial_empty" else it }
        }
        val fullscreenSkip = context.placementChecker().checkSkip(placementName, false, loadTimeout, AvailabilityMode.Show)
        if (fullscreenSkip is SkipDecision) {
            // Only skip reasons whose ordinal is 0, 2, 3 or 4 produce a SkipByPlacement event;
            // other reasons refuse the show without tracking.
            when (fullscreenSkip.reason.ordinal) {
                0, 2, 3, 4 -> trackShow(PlacementShowState.SkipByPlacement, placementName, fullscreenSkip.reason, fullscreenSkip.probability, interstitialSelections, "skip")
            }
            return false
        }
        // The probability is present only for NoSkip. SkipUnavailable leaves it null, which
        // suppresses the memory and no_fill placement events below.
        val probability = (fullscreenSkip as? NoSkip)?.probability
        if (!canShowInterstitial(true)) {
            if (probability != null) {
                trackShow(PlacementShowState.NotShown, placementName, null, probability, interstitialSelections, "memory")
            }
            return false
        }
        // A null or empty selection falls through to the no-fill tracking below.
        if (interstitialSelections != null && interstitialSelections.isNotEmpty()) {
            if (context.offerwall().isShowing) {
                context.analyticsTracker().track("sk_exception", extra = "Offerwall is showing", extra2 = "interstitial")
                return false
            }
            // Ignores show calls made within the minimal interval after the previous one
            if (context.currentDuration.value - lastInterstitialTime <= minShowInterval) {
                return false
            }
            // Show state is stored before the shower is called, so the on-load callback and the
            // close handlers find this show's placement, callback and counters. replacementActive
            // is cleared so the close takes the plain interstitial path.
            closeCallback = callback
            clickCount = 0
            adsCountAtShow = context.memoryMonitor().freeMemory()
            this.placement = placementName
            interstitialLoadTimeout = loadTimeout
            replacementActive = false
            replaceReason = null
            shownAd = InterstitialProvider(interstitialSelections.first().adInfo.ad.networkName)
            trackShow(PlacementShowState.Shown, placementName, null, probability, interstitialSelections, null)
            // selectReason cannot be null here, because non-null selections imply a non-null
            // select result. The shower calls interstitialOnLoad for each loaded selection.
            context.interstitialShower().show(interstitialSelections, selectReason!!, placementName) { interstitialOnLoad(placementName, it) }
            return true
        }
        // Only one no-fill event is tracked: the loader's skip first, then a placement event if a
        // probability exists, otherwise a throttled not-loaded event.
        if (context.interstitialAdLoader().isSkipped()) {
            trackSkipped(AdFormat.Interstitial, placementName)
        } else if (probability != null) {
            trackShow(PlacementShowState.NotShown, placementName, null, probability, null, "no_fill")
        } else {
            context.skipTracker().trackThrottled(placementName, "interstitial_not_loaded", 0L)
        }
        return false
    }

    /**
     * A placement skip refuses silently. Otherwise the replacement decision is taken before
     * rewarded readiness, so an interstitial can serve a placement whose rewarded ad is not ready.
     */
    override fun showRewarded(placement: String?, adaptiveBanner: Boolean, callback: SayKitRewardedClosedCallback?): Boolean {
        checkRewardedAvailabilityLog("Rewarded")
        val placementName = if (placement == null) {
            "ad_rewarded_null"
        } else {
            placement.trim().let { if (it.isEmpty()) "ad_rewarded_empty" else it }
        }
        val fullscreenSkip = context.placementChecker().checkSkip(placementName, true, Duration.ZERO, AvailabilityMode.Show)
        if (fullscreenSkip is SkipDecision) {
            return false
        }
        when (val interstitialWinsIfNeeded = selectFullscreenAd(isRewardedCheck = false)) {
            is InterstitialReplacement -> {
                // The win is counted before showReplacement runs, so it counts even if that call
                // then refuses because of the offerwall or the interval.
                val reason = interstitialWinsIfNeeded.replaceReason
                if (reason == AdWinReason.InterstitialWins) {
                    interstitialWinsCount++
                }
                return showReplacement(
                    interstitialList = interstitialWinsIfNeeded.interstitialAds,
                    rewardedList = interstitialWinsIfNeeded.rewardedAds,
                    selectReason = interstitialWinsIfNeeded.selectReason,
                    placement = placementName,
                    reason = reason,
                    adaptive = adaptiveBanner,
                    callback = callback
                )
            }
            is RewardedSkip -> {
                context.analyticsTracker().track("rewarded_skip", extra = interstitialWinsIfNeeded.reason.key)
                return false
            }
            NoAd -> Unit
        }
        if (!context.rewardedAdLoader().isReady()) {
            context.skipTracker().trackThrottled(placementName, "rewarded_not_loaded", 0L)
            return false
        }
        if (context.offerwall().isShowing) {
            context.analyticsTracker().track("sk_exception", extra = "Offerwall is showing", extra2 = "rewarded")
            return false
        }
        // The request time is captured once and handed to rewardedOnLoad, so showTime reflects
        // this call. The interval is measured from the previous showTime, which replacement shows
        // also set.
        val currentTime = context.currentDuration.value
        val timeFromLastCall = currentTime - showTime
        if (timeFromLastCall <= minShowInterval) {
            return false
        }
        // The callback and placement are stored before select is called. A null select result
        // returns false with them still stored.
        rewardedClosedCallback = callback
        rewardedClickCount = 0
        rewardedPlacement = placementName
        rewardedPending = false
        // select is called with commit=true here. isReady above did not select anything.
        val ads = context.rewardedAdLoader().select(false, true)
        if (ads == null) {
            if (context.rewardedAdLoader().isSkipped()) {
                trackSkipped(AdFormat.Rewarded, placementName)
            } else {
                val errorMsg = "[AdManagerFullscreen][showRewarded] Can't find rewarded to show for placement=$placementName"
                context.analyticsTracker().track("sk_error", extra = errorMsg)
            }
            return false
        }
        val selectReason = ads.reason
        val selections = ads.ads.map { it.copy(adaptive = adaptiveBanner) }
        shownAd = RewardedProvider(selections.first().adInfo.ad.networkName)

        context.rewardedShower().show(selections, selectReason, placementName) { rewardedOnLoad(currentTime, placementName, it) }

        return true
    }

    /**
     * Marks the replacement reward as earned once the ad stayed on screen for the configured timeout.
     * @return true if the reward is granted when the group is closed
     */
    fun showAd(adJson: String, showTime: Duration, closed: Boolean, fetch: Boolean): Boolean {
        if (!replacementActive) return false
        val timeSinceShow = context.timeDiffer.getDiff(showTime)
        val rewardTimeout = context.configProvider().config.ads_settings.interstitial_reward_timeout
        val completed = timeSinceShow >= rewardTimeout.seconds
        if (closed && completed) {
            rewardedCompleted = true
        }
        if (fetch && rewardedCompleted) {
            context.analyticsTracker().track("rewarded_received", param3 = 1L, extra = adJson)
            return true
        }
        return false
    }

    /**
     * Backoff: a live fetch or resetTimer sets the counter to zero and loads at once. Any other
     * call raises it by one (capped at 10) and first waits that many seconds. Example: three
     * non-reset fetches in a row wait 1, 2 and 3 s.
     */
    private suspend fun fetchRewardedInternal(resetTimer: Boolean, isManualLoad: Boolean, liveFetchIds: List<AdInfo>?) {
        if (liveFetchIds != null) rewardedLoadRetries = 0
        else if (resetTimer) rewardedLoadRetries = 0
        else {
            rewardedLoadRetries = (rewardedLoadRetries + 1).coerceAtMost(10)
            delay(rewardedLoadRetries.seconds)
        }
        // The id and the fetch event come after the delay, so analytics see the loaded ads as they
        // are when the fetch really begins.
        val fetchId = rewardedFetchCounter.incrementAndGet()
        trackFetchEvent("rewarded_fetch", fetchId, context.rewardedAdLoader().loadedAds(), isManualLoad, liveFetchIds != null)
        val baseFetchTimeout = context.adUnitConfig().get().rewarded
        context.rewardedAdLoader().configure(baseFetchTimeout)
        // A live fetch loads only the given ads and leaves liveFetchActive untouched.
        if (liveFetchIds != null) {
            context.rewardedAdLoader().loadLive(liveFetchIds, fetchId)
            return
        }
        // A normal load first clears liveFetchActive on the concrete loader, which is why the cast
        // to FullscreenAdLoaderImpl is needed.
        val loader = context.rewardedAdLoader() as FullscreenAdLoaderImpl
        loader.liveFetchActive = false
        loader.load(null, fetchId)
    }

    /**
     * Runs in the context scope and returns at once, so any backoff delay does not block the
     * caller.
     */
    fun fetchRewarded(resetTimer: Boolean, isManualLoad: Boolean, liveFetchIds: List<AdInfo>?) {
        context.scope().launch { fetchRewardedInternal(resetTimer, isManualLoad, liveFetchIds) }
    }

    /**
     * Called by the rewarded shower for each selection. time is the request time captured in
     * showRewarded or tryRewardedCrossAdUnit, and the show timer started here is stopped and read
     * in onRewardedClosed.
     */
    private fun rewardedOnLoad(time: Duration, placement: String, selection: AdSelection) {
        rewardedAds[selection.adInfo.ad.adUnitId] = selection

        showTime = time
        context.showTimer().start()
        val extraString = adSelectionToJson(selection).toString()

        context.analyticsTracker().track("rewarded_tag", extra = placement, extra2 = extraString)
    }

    /**
     * Same backoff as fetchRewardedInternal. In addition, while the user is premium and
     * iir_premium is off, it suspends until isPremium becomes false before counting a retry.
     */
    internal suspend fun fetchInterstitialInternal(resetTimer: Boolean, isManualLoad: Boolean, liveFetchIds: List<AdInfo>?) {
        context.logger().logDebug("[AdManagerFullscreen][fetchInterstitialInternal] resetTimer=$resetTimer, currentInterstitialLoadRetries=$interstitialLoadRetries, liveFetchIds=$liveFetchIds")

        val isPremium = context.premiumState().isPremium.value
        val isIirPremium = isEnabled(context.configProvider().config.ads_settings.iir_premium)

        if (isPremium && !isIirPremium) {
            context.premiumState().isPremium.first { !it }
        }
        if (liveFetchIds != null) interstitialLoadRetries = 0
        else if (resetTimer) interstitialLoadRetries = 0
        else {
            interstitialLoadRetries = (interstitialLoadRetries + 1).coerceAtMost(10)
            delay(interstitialLoadRetries.seconds)
        }
        val fetchId = interstitialFetchCounter.incrementAndGet()
        trackFetchEvent("interstitial_fetch", fetchId, context.interstitialAdLoader().loadedAds(), isManualLoad, liveFetchIds != null)
        // The interstitial value from the ad unit config configures the loader before each load.
        val freqCapTimeout = context.adUnitConfig().get().interstitial
        context.interstitialAdLoader().configure(freqCapTimeout)
        if (liveFetchIds != null) {
            context.interstitialAdLoader().loadLive(liveFetchIds, fetchId)
            return
        }
        val loader = context.interstitialAdLoader() as FullscreenAdLoaderImpl
        loader.liveFetchActive = false
        loader.load(null, fetchId)
    }

    /**
     * With interstitials disabled in settings, no fetch is scheduled, including the refetch after
     * a close.
     */
    fun fetchInterstitial(resetTimer: Boolean, isManualLoad: Boolean, liveFetchIds: List<AdInfo>?) {
        if (context.sayKitSettings().settings.disableInterstitial) return
        context.scope().launch { fetchInterstitialInternal(resetTimer, isManualLoad, liveFetchIds) }
    }

    /**
     * Logs an ad_impression event only for a positive value when the runtime switch allows it. The
     * currency is always "USD", and format, platform, source and unit name are added only when
     * firebase_ad_impression_full_data is enabled.
     */
    fun trackFirebaseImpression(type: MediationType, name: String?, adSource: String?, format: String?, value: Double) {
        val runtime = context.configProvider().config.runtime
        if (isEnabled(runtime.disable_firebase_ad_impression) || value <= 0.0) return
        val bundle = Bundle()
        bundle.putDouble("value", value)
        bundle.putString("currency", "USD")

        // The mediation type becomes the ad_platform string: Max gives "appLovin", Admob gives
        // "admob".
        val typeStr = when (type) {
            MediationType.Max -> "appLovin"
            MediationType.Admob -> "admob"
        }
        if (isEnabled(runtime.firebase_ad_impression_full_data)) {
            bundle.putString("ad_format", format)
            bundle.putString("ad_platform", typeStr)
            bundle.putString("ad_source", adSource)
            bundle.putString("ad_unit_name", name)
        }
        context.firebaseTracker().analytics.logEvent("ad_impression", bundle)
    }

    /**
     * Close order matters. The analytics JSON is built from rewardedAds before they are cleared,
     * the timer is read before being reset, and the game's callback runs before state is reset and
     * the next fetch is scheduled.
     */
    suspend fun onRewardedClosed(selection: AdInfo, showTime: Duration) {
        val launchTracker = context.externalLaunchTracker() as AdExternalLaunchTrackerImpl
        // With track_ad_browsed_enabled, the external launch tracker forgets any pending launch,
        // so one started during the ad is not carried past its close.
        if (isEnabled(launchTracker.context.configProvider().config.runtime.track_ad_browsed_enabled)) {
            launchTracker.context.logger().logDebug("[AdExternalLaunchTracker][onAdClosed]")
            launchTracker.pendingLaunch = null
            launchTracker.launched = false
        }

        val closeHandler = context.adMarker()
        if (closeHandler.isEnabled()) {
            closeHandler.track(AdFormat.Rewarded, "hidden", showTime)
        }

        val uf = rewardedAds[selection.ad.adUnitId]
        val jsonData = adToJson(selection, uf).toString()

        // Wall time since the request, as opposed to actualTime below, which counts only the show
        // timer's unpaused time.
        val duration = context.currentDuration.value - this.showTime

        if (rewardedClickCount > 0) {
            context.analyticsTracker().track("rewarded_click", param1 = rewardedClickCount.toLong(), extra = jsonData)
        }

        val timer = context.showTimer()
        val actualTime: Duration
        // Stops the show timer in place. If it is running and not paused, the current segment is
        // added first, and then everything is reset. Example: 4 s accumulated before a pause,
        // resumed at 20 s and closed at 26 s gives actualTime 10 s.
        if (!timer.running) {
            actualTime = Duration.ZERO
        } else {
            if (!timer.paused) {
                timer.accumulated = timer.accumulated + (timer.context.currentDuration.value - timer.startedAt)
            }
            actualTime = timer.accumulated
            timer.job?.cancel()
            timer.job = null
            timer.startedAt = Duration.ZERO
            timer.accumulated = Duration.ZERO
            timer.running = false
        }

        val scatter = JsonObject()
        scatter.addProperty("placement", rewardedPlacement)

        context.analyticsTracker().track(
            "rewarded_close",
            param1 = duration.inWholeMilliseconds,
            param2 = actualTime.inWholeMilliseconds,
            extra = jsonData,
            extra2 = scatter.toString()
        )
        // Milliseconds are narrowed to Int for the duration tracker.
        context.adDurationTracker().trackShowDuration(duration.inWholeMilliseconds.toInt())

        context.adLiveState().onAdClosed(AdFormat.Rewarded)
        context.adShowHistory().onAdClosed(AdFormat.Rewarded, null)
        // The game receives rewardedPending, which the event handlers may set through
        // HandlerState. The callback is dropped afterwards so it cannot fire twice.
        callRewardedClosedCallback(rewardedPending, rewardedClosedCallback)
        rewardedClosedCallback = null

        val eventData = SayKitAdShownData(
            context.currentDateTime.value,
            selection.ad.networkName,
            selection.ad.creativeId
        )
        emitSafe(rewardedClosedFlow, eventData)

        // A rewarded close renews the InterstitialWins budget that selectFullscreenAd checks.
        interstitialWinsCount = 0
        rewardedClickCount = 0
        rewardedPlacement = null
        rewardedPending = false
        shownAd = null
        rewardedAds.clear()
        // Recorded for the iir_second_timeout check. The refetch resets the backoff and counts as
        // manual only when the closed ad had the Default placement.
        lastCloseTime = context.currentDuration.value
        fetchRewarded(true, selection.placement == AdUnitPlacement.Default, null)
    }

    /**
     * Handles each ad of an interstitial group. Per-ad analytics and emits run every time, but the
     * callbacks, the state clearing, lastCloseTime and the refetch happen only after the last ad
     * of the group.
     */
    suspend fun onInterstitialClosed(selection: AdInfo, showTime: Duration) {
        val launchTracker = context.externalLaunchTracker() as AdExternalLaunchTrackerImpl
        if (isEnabled(launchTracker.context.configProvider().config.runtime.track_ad_browsed_enabled)) {
            launchTracker.context.logger().logDebug("[AdExternalLaunchTracker][onAdClosed]")
            launchTracker.pendingLaunch = null
            launchTracker.launched = false
        }

        val closeHandler = context.adMarker()
        if (closeHandler.isEnabled()) {
            closeHandler.track(AdFormat.Interstitial, "hidden", showTime)
        }

        // A replacement show measures from showTime, the request time. A plain interstitial
        // measures from lastInterstitialTime, its load time.
        val duration = context.currentDuration.value - if (replacementActive) this.showTime else lastInterstitialTime
        val uf = interstitialAds[selection.ad.adUnitId]
        val jsonData = adToJson(
            selection,
            uf,
            replacementActive,
            replaceReason == AdWinReason.LiveReplace,
            false,
            false,
            lastFetchedAds
        ).toString()
        // Only the last ad of a group finishes the fullscreen show
        val group = selection.multiAdInfo
        // Example: a group with 3 types is finished when indexInGroup is 2; indexes 0 and 1 return
        // early after the per-ad steps. An ad outside any group is always last.
        val lastGroupAd = group == null || group.indexInGroup == group.groupTypes.size - 1

        // A replacement is looked up as a rewarded show in the history, so showAd measures the
        // reward timeout from the rewarded show time. A missing entry counts as zero.
        var format = AdFormat.Interstitial
        if (replacementActive) {
            format = AdFormat.Rewarded
        }

        val lastShownAt = context.adShowHistory().lastShownAt(format)
        // showAd runs on every close, but its result is used only for the last group ad, where
        // fetch=true lets it grant the reward.
        val result = showAd(jsonData, lastShownAt ?: Duration.ZERO, true, lastGroupAd)

        if (clickCount > 0) {
            context.analyticsTracker().track("interstitial_click", param1 = clickCount.toLong(), extra = jsonData)
        }

        val timer = context.showTimer()
        val actualTime: Duration
        if (!timer.running) {
            actualTime = Duration.ZERO
        } else {
            if (!timer.paused) {
                timer.accumulated = timer.accumulated + (timer.context.currentDuration.value - timer.startedAt)
            }
            actualTime = timer.accumulated
            timer.job?.cancel()
            timer.job = null
            timer.startedAt = Duration.ZERO
            timer.accumulated = Duration.ZERO
            timer.running = false
        }

        val scatter = JsonObject()
        scatter.addProperty("placement", placement)

        context.analyticsTracker().track(
            "interstitial_close",
            param1 = duration.inWholeMilliseconds,
            param2 = actualTime.inWholeMilliseconds,
            extra = jsonData,
            extra2 = scatter.toString()
        )
        context.adDurationTracker().trackShowDuration(duration.inWholeMilliseconds.toInt())

        // For a replacement, the history is also told that a rewarded show ended, through the
        // forced format.
        val forceFullscreen2: AdFormat? = if (replacementActive) AdFormat.Rewarded else null
        context.adShowHistory().onAdClosed(AdFormat.Interstitial, forceFullscreen2)
        context.adLiveState().onAdClosed(AdFormat.Interstitial)

        val eventData = SayKitAdShownData(
            context.currentDateTime.value,
            selection.ad.networkName,
            selection.ad.creativeId
        )
        emitSafe(interstitialClosedFlow, eventData)

        // The click count and memory reading are reset per ad, even within a group.
        clickCount = 0
        adsCountAtShow = context.memoryMonitor().freeMemory()
        if (lastGroupAd) {
            placement = null
            shownAd = null
            interstitialAds.clear()
        }
        if (!lastGroupAd) return
        // A replacement answers the rewarded callback with showAd's result. A plain interstitial
        // calls its callback, and any exception is reported and tracked rather than rethrown.
        if (replacementActive) {
            callRewardedClosedCallback(result, rewardedClosedCallback)
            rewardedClosedCallback = null
        } else {
            val callback = closeCallback
            if (callback != null) {
                try {
                    callback.invoke()
                } catch (e: Throwable) {
                    context.errorReporter().reportException(e)
                    val errorMsg = "[AdManagerFullscreen][callInterstitialClosedCallback]"
                    context.analyticsTracker().track("sk_exception", extra = errorMsg, extra2 = e.message)
                }
            }
            closeCallback = null
        }
        lastCloseTime = context.currentDuration.value
        fetchInterstitial(true, selection.placement == AdUnitPlacement.Default, null)
    }

    /**
     * Called by the shower for each loaded selection of a plain or cross-ad-unit interstitial. The
     * load time becomes the base for the interval and the close duration.
     */
    private fun interstitialOnLoad(placement: String, uf: AdSelection) {
        interstitialAds[uf.adInfo.ad.adUnitId] = uf
        val currentTime = context.currentDuration.value
        lastInterstitialTime = currentTime
        context.showTimer().start()
        trackInterstitialTag(uf, placement, lastFetchedAds, null)
    }

    /**
     * Replacement variant: showTime becomes the request time captured in showReplacement, and the
     * tag carries replaceReason.
     */
    private fun interstitialOnLoadWithReason(time: Duration, placement: String, uf: AdSelection) {
        interstitialAds[uf.adInfo.ad.adUnitId] = uf

        showTime = time
        context.showTimer().start()
        trackInterstitialTag(uf, placement, lastFetchedAds, replaceReason)
    }

    /**
     * The JSON marks the ad as a replacement when a reason is given, and as a live replacement
     * only for LiveReplace.
     */
    fun trackInterstitialTag(uf: AdSelection, placement: String, fetchedAds: List<AdInfo>?, reason: AdWinReason?) {
        val jsonData = adSelectionToJson(uf, reason != null, reason == AdWinReason.LiveReplace, fetchedAds).toString()
        context.analyticsTracker().track("interstitial_tag", extra = placement, extra2 = jsonData)
    }

    /**
     * param1 is the ad's revenue in micros; param2 is value × 100000 rounded, so a value of 0.0125
     * gives 1250. The current placement goes in extra2.
     */
    suspend fun onInterstitialPaid(selection: AdInfo, value: Double) {
        emitSafe(
            interstitialPaidFlow,
            SayKitAdRevenuePaidData(selection.ad.adUnitId, adRevenue(selection.ad), selection.ad.networkPlacement)
        )

        val uf = interstitialAds[selection.ad.adUnitId]
        context.analyticsTracker().track(
            "interstitial_paid",
            param1 = adRevenueMicros(selection.ad),
            param2 = (value * 100000).roundToLong(),
            extra = adToJson(selection, uf).toString(),
            extra2 = placement
        )
    }

    /**
     * Same as onInterstitialPaid, reading rewardedAds and rewardedPlacement.
     */
    suspend fun onRewardedPaid(selection: AdInfo, value: Double) {
        emitSafe(
            rewardedPaidFlow,
            SayKitAdRevenuePaidData(selection.ad.adUnitId, adRevenue(selection.ad), selection.ad.networkPlacement)
        )

        val uf = rewardedAds[selection.ad.adUnitId]
        context.analyticsTracker().track(
            "rewarded_paid",
            param1 = adRevenueMicros(selection.ad),
            param2 = (value * 100000).roundToLong(),
            extra = adToJson(selection, uf).toString(),
            extra2 = rewardedPlacement
        )
    }

    /**
     * decision is true when there is no skip reason, false for a Probability skip, and omitted for
     * any other reason. param2 carries the micros revenue only when there is exactly one ad, and
     * param3 the sum only when there are more. Example: ads of 1000 and 2500 micros give param2 0
     * and param3 3500.
     */
    fun trackShow(state: PlacementShowState, placement: String?, skip: SkipReason?, skipSec: Int?, fetchIds: List<AdSelection>?, adStatus: String?) {
        val logDecision: Boolean? = when (skip) {
            null -> true
            SkipReason.Probability -> false
            else -> null
        }

        val allAds = fetchIds?.map { it.adInfo }

        val scatter = JsonObject()

        if (placement != null) {
            scatter.addProperty("placement", placement)
        }
        if (skipSec != null) {
            scatter.addProperty("probability", skipSec)
        }
        if (logDecision != null) {
            scatter.addProperty("decision", logDecision)
        }
        val jsonData = adsToJson(allAds)
        if (jsonData != null && jsonData.size() != 0) {
            scatter.add("ad_info", jsonData)
        }
        val size = if (allAds != null && allAds.size == 1) adRevenueMicros(allAds.first().ad) else 0L
        var totalSize = 0L
        if (allAds != null && allAds.size > 1) {
            for (ad in allAds) totalSize += adRevenueMicros(ad.ad)
        }

        context.analyticsTracker().track(
            "sk_ad_placement",
            param1 = state.code,
            param2 = size,
            param3 = totalSize,
            extra = scatter.toString(),
            extra2 = adStatus
        )
    }

    /**
     * Reports the milliseconds since the format was last shown (zero if it never was) as a
     * throttled event named from the format's key.
     */
    fun trackSkipped(format: AdFormat, placement: String) {
        val lastShownAt = context.adShowHistory().lastShownAt(format)
        val timeSinceLastClose = if (lastShownAt != null) {
            context.timeDiffer.getDiff(lastShownAt).inWholeMilliseconds
        } else {
            0L
        }
        val payload = "sk_${format.key}_skipped"
        context.skipTracker().trackThrottled(placement, payload, timeSinceLastClose)
    }

    /**
     * param1 flags any ad with a non-Default placement, param2 a manual load, and param3 a live
     * fetch. The fetch id goes in extra2.
     */
    fun trackFetchEvent(name: String, fid: Int, fetchIds: List<AdInfo>, loadManual: Boolean, hasLiveFetchIds: Boolean) {
        val otherPlacement = fetchIds.any { it.placement != AdUnitPlacement.Default }
        val jsonData = adsToJson(fetchIds)?.toString()
        val itemData = JsonObject()
        itemData.addProperty("fid", fid)
        context.analyticsTracker().track(
            name,
            param1 = if (otherPlacement) 1L else 0L,
            param2 = if (loadManual) 1L else 0L,
            param3 = if (hasLiveFetchIds) 1L else 0L,
            extra = jsonData,
            extra2 = itemData.toString()
        )
    }

    /**
     * Read-only counterpart of showRewarded: the same placement normalization and replacement
     * decision, with commit=false. The result is this package's Duration type, not kotlin.time's.
     * The checks run in order: placement skip, replacement decision, rewarded ready, network
     * frequency skip, unavailable.
     */
    fun checkRewardedAvailability(placement: String?): pellevan.saykit.core.Duration {
        val placementName = if (placement == null) {
            "ad_rewarded_null"
        } else {
            placement.trim().let { if (it.isEmpty()) "ad_rewarded_empty" else it }
        }
        val fullscreenSkip = context.placementChecker().checkSkip(placementName, true, Duration.ZERO, AvailabilityMode.Availability)
        if (fullscreenSkip is SkipDecision) {
            return UnavailableDuration.INSTANCE
        }
        when (val interstitialWinsIfNeeded = selectFullscreenAd(isRewardedCheck = true)) {
            is InterstitialReplacement -> return AvailableState.INSTANCE
            is RewardedSkip -> return TemporarilyUnavailableState(interstitialWinsIfNeeded.reason)
            NoAd -> Unit
        }
        if (context.rewardedAdLoader().isReady()) return AvailableState.INSTANCE
        if (context.rewardedAdLoader().isSkipped()) return NetworkFrequencySkip.instance
        return UnavailableDuration.INSTANCE
    }

    /**
     * SkipUnavailable returns true at once, before the memory and readiness checks. SkipDecision
     * returns false.
     */
    override fun isInterstitialAvailable(placement: String?, loadTimeout: Duration): Boolean {
        if (context.sayKitSettings().settings.disableInterstitial) return false
        if (context.premiumState().isPremium.value) return false
        val placementName = if (placement == null) {
            "ad_interstitial_null"
        } else {
            placement.trim().let { if (it.isEmpty()) "ad_interstitial_empty" else it }
        }
        when (context.placementChecker().checkSkip(placementName, false, loadTimeout, AvailabilityMode.Availability)) {
            is SkipUnavailable -> return true
            is SkipDecision -> return false
            is NoSkip -> Unit
        }
        // The memory check is tracked here as well, so an availability query can emit
        // interstitial_memory_skip.
        if (!canShowInterstitial(true)) return false
        if (!context.interstitialAdLoader().isReady()) {
            if (context.interstitialAdLoader().isSkipped()) {
                trackSkipped(AdFormat.Interstitial, placementName)
            }
            return false
        }
        return true
    }

    /**
     * Blocks interstitials only when the check is enabled and the free memory reading is positive
     * and at or below ads_free_memory_count. Example: a threshold of 200 blocks a reading of 150,
     * while a reading of 0 passes.
     */
    fun canShowInterstitial(track: Boolean): Boolean {
        val runtime = context.configProvider().config.runtime
        if (!isEnabled(runtime.ads_free_memory_check_enabled)) return true
        val freeMemory = context.memoryMonitor().freeMemory()
        if (freeMemory > 0 && freeMemory <= runtime.ads_free_memory_count) {
            if (track) {
                context.analyticsTracker().track("interstitial_memory_skip", param1 = freeMemory.toLong())
            }
            return false
        }
        return true
    }

    /**
     * Only reports an overlapping request as sk_error when an ad of either format is still marked
     * shown; the request itself is not refused here.
     */
    fun checkRewardedAvailabilityLog(place: String) {
        if (isEnabled(context.configProvider().config.runtime.disable_ad_overlap_check)) return
        when (shownAd) {
            is InterstitialProvider -> {
                val reason = "Interstitial ad is showing now"
                context.analyticsTracker().track("sk_error", extra = reason, extra2 = place)
            }
            is RewardedProvider -> {
                val reason = "Rewarded ad is showing now"
                context.analyticsTracker().track("sk_error", extra = reason, extra2 = place)
            }
            null -> Unit
        }
    }

    /**
     * Exceptions from the game's callback are reported and tracked so they do not break the close
     * sequence.
     */
    fun callRewardedClosedCallback(rewarded: Boolean, callback: SayKitRewardedClosedCallback?) {
        if (callback != null) {
            try {
                callback.invoke(rewarded)
            } catch (e: Throwable) {
                context.errorReporter().reportException(e)
                val errorMsg = "[AdManagerFullscreen][callRewardedClosedCallback] rewarded=$rewarded"
                context.analyticsTracker().track("sk_exception", extra = errorMsg, extra2 = e.message)
            }
        }
    }

    /**
     * Shows interstitials in place of a rewarded ad. The refusals (offerwall, interval since
     * showTime) come before any state changes, so a refused call leaves the previous show's state
     * as it was.
     */
    fun showReplacement(interstitialList: List<AdSelection>, rewardedList: List<AdInfo>, selectReason: AdSelectReason, placement: String, reason: AdWinReason, adaptive: Boolean, callback: SayKitRewardedClosedCallback?): Boolean {
        context.logger().logDebug("[AdManagerFullscreen][showReplacement] interstitialAds=$interstitialList, rewardedAds=$rewardedList, selectReason=$selectReason, place=$placement, replaceReason=${reason.key}")
        if (context.offerwall().isShowing) {
            context.analyticsTracker().track("sk_exception", extra = "Offerwall is showing", extra2 = "interstitial")
            return false
        }
        val currentTime = context.currentDuration.value
        val timeFromLastCall = currentTime - showTime
        if (timeFromLastCall <= minShowInterval) {
            return false
        }
        clickCount = 0
        adsCountAtShow = context.memoryMonitor().freeMemory()
        this.placement = placement
        // These make the interstitial close path use showTime, call the rewarded callback and let
        // showAd grant the reward.
        replacementActive = true
        replaceReason = reason
        rewardedClosedCallback = callback

        val replacedInterstitialList = interstitialList.map { it.copy(adaptive = adaptive) }
        shownAd = InterstitialProvider(replacedInterstitialList.first().adInfo.ad.networkName)

        // Both sums are in adRevenueMicros units. param3 carries the win count, which showRewarded
        // has already raised for an InterstitialWins show.
        var interstitialRevenue = 0L
        for (selection in replacedInterstitialList) interstitialRevenue += adRevenueMicros(selection.adInfo.ad)
        var rewardedRevenue = 0L
        for (ad in rewardedList) rewardedRevenue += adRevenueMicros(ad.ad)

        val availableAdCount = interstitialWinsCount.toLong()
        val extraData2 = adsToJson(replacedInterstitialList.map { it.adInfo })?.toString()
        val extraData3 = adsToJson(rewardedList)?.toString()
        context.analyticsTracker().track(
            "sk_interstitial_reward",
            param1 = interstitialRevenue,
            param2 = rewardedRevenue,
            param3 = availableAdCount,
            extra = extraData2,
            extra2 = extraData3
        )
        // currentTime is captured before the shower runs and becomes showTime in
        // interstitialOnLoadWithReason.
        context.interstitialShower().show(replacedInterstitialList, selectReason, placement) { interstitialOnLoadWithReason(currentTime, placement, it) }
        return true
    }

    internal val interstitialDisplayedFlow = MutableSharedFlow<SayKitAdDisplayedData>()
    internal val rewardedDisplayedFlow = MutableSharedFlow<SayKitAdDisplayedData>()

    /**
     * The "shown" flows the game sees are the closed flows, emitted on each close.
     */
    override val interstitialShown: Flow<SayKitAdShownData> get() = interstitialClosedFlow
    override val interstitialDisplayed: Flow<SayKitAdDisplayedData> get() = interstitialDisplayedFlow
    override val interstitialRevenuePaid: Flow<SayKitAdRevenuePaidData> get() = interstitialPaidFlow
    override val rewardedShown: Flow<SayKitAdShownData> get() = rewardedClosedFlow
    override val rewardedDisplayed: Flow<SayKitAdDisplayedData> get() = rewardedDisplayedFlow
    override val rewardedRevenuePaid: Flow<SayKitAdRevenuePaidData> get() = rewardedPaidFlow

    /**
     * Delegates to checkRewardedAvailability.
     */
    override fun rewardedAvailability(placement: String?): pellevan.saykit.core.Duration = checkRewardedAvailability(placement)

    override fun trackNotReady(format: AdFormat, placement: String) {
        context.skipTracker().trackThrottled(placement, "sk_${format.key}_not_ready", 0L)
    }

    /**
     * The events of the interstitial loader's ads go to the first commit's handler
     * (AdEventHandler): loads and load errors, impressions (to the game's displayed flow,
     * analytics, Firebase, the live updates), clicks, display failures and the close. The paid
     * revenue, which it leaves, goes to the game and analytics here.
     */
    suspend fun onInterstitialEvent(adEvent: ConsentMarker) {
        // Paid events are forwarded with the ad's adRevenue, not a figure carried by the event.
        val event = asMaxEvent(adEvent)
        if (event is AdRevenuePaid) {
            onInterstitialPaid(event.adInfo, adRevenue(event.adInfo.ad))
        } else {
            // A new handler is built for each event; the show state it uses lives here and is
            // reached through handlerState.
            AdEventHandler(this)(event)
        }
    }

    /**
     * The events of the rewarded loader's ads go to the first commit's collector
     * (RewardedEventCollector): loads and load errors, impressions, the reward, clicks and display
     * failures. The close (the reward, once earned, handed to the game's callback) and the paid
     * revenue, which it leaves, are handled here.
     */
    suspend fun onRewardedEvent(adEvent: ConsentMarker) {
        // A rewarded close and a paid event bypass the collector; every other event goes to a new
        // collector.
        when (val event = asMaxEvent(adEvent)) {
            is AdHidden -> onRewardedClosed(event.adInfo, event.at)
            is AdRevenuePaid -> onRewardedPaid(event.adInfo, adRevenue(event.adInfo.ad))
            else -> RewardedEventCollector(this).emit(event)
        }
    }

    /**
     * An AdMob unit's load and paid events (BaseAdLoader's AdEvent) as MAX's units report them, the
     * names the handlers above read.
     */
    private fun asMaxEvent(event: ConsentMarker): ConsentMarker = when (event) {
        is AdEvent.Loaded -> Loaded(event.adInfo)
        is AdEvent.Shown -> AdRevenuePaid(event.adInfo, event.eCpm)
        else -> event
    }

    /**
     * The show state above as the first commit's event handlers (AdEventHandler,
     * RewardedEventCollector) read and set it. They call it by the names the private members
     * have here, which FullscreenEventHandlerCalls.kt gives them as extension properties.
     */
    internal inner class HandlerState {
        /**
         * Property delegation passes each read and write straight to the outer field, so the
         * handlers and this class share one copy of the state.
         */
        var placement: String? by this@AdManagerFullscreen::placement
        val interstitialAds: MutableMap<String, AdSelection> get() = this@AdManagerFullscreen.interstitialAds
        var lastInterstitialTime: Duration by this@AdManagerFullscreen::lastInterstitialTime
        var clickCount: Int by this@AdManagerFullscreen::clickCount
        var rewardedClickCount: Int by this@AdManagerFullscreen::rewardedClickCount
        var rewardedPlacement: String? by this@AdManagerFullscreen::rewardedPlacement
        var rewardedPending: Boolean by this@AdManagerFullscreen::rewardedPending
        var showTime: Duration by this@AdManagerFullscreen::showTime
        var shownAd: AdProvider? by this@AdManagerFullscreen::shownAd
        /**
         * The replacement flags are read-only for handlers; only showInterstitial and
         * showReplacement set them.
         */
        val replacementActive: Boolean get() = this@AdManagerFullscreen.replacementActive
        val replaceReason: AdWinReason? get() = this@AdManagerFullscreen.replaceReason
        var adsCountAtShow: Int by this@AdManagerFullscreen::adsCountAtShow
    }

    /**
     * One shared instance, so all handlers see the same delegated state.
     */
    internal val handlerState = HandlerState()

    /**
     * The server's ad-group timers of the last interstitial impression (first, third, fourth,
     * second; null when the server set none), kept for a display failure of the same show to report.
     */
    internal var shownAdTimers: List<Int>? = null

    /** The game's callback for the interstitial being shown. */
    internal var interstitialClosedCallback: SayKitInterstitialClosedCallback?
        get() = closeCallback
        set(value) { closeCallback = value }

    /** The countdown the game asked the interstitial being shown with. */
    internal val interstitialRequestTime: Duration get() = interstitialLoadTimeout

    /** The game's callback for the rewarded ad (or the interstitial in its place) being shown. */
    internal var rewardedListener: SayKitRewardedClosedCallback?
        get() = rewardedClosedCallback
        set(value) { rewardedClosedCallback = value }

    /** How the rewarded ads being shown were chosen, by ad unit. */
    internal val selectionReasons: MutableMap<String, AdSelection> get() = rewardedAds

    /** The interstitials shown in a row in place of a rewarded ad (see selectFullscreenAd). */
    internal var retryCount: Int
        get() = interstitialWinsCount
        set(value) { interstitialWinsCount = value }

    /**
     * Shows the interstitial of another ad unit that is ready in place of one that failed to
     * display (the config's cross_ad_unit_ad_enabled), for the same placement, countdown and
     * callback. fromCallback marks it as such a fallback in its analytics. False when none is ready.
     */
    internal fun tryInterstitialCrossAdUnit(placement: String?, loadTimeout: Duration, fromCallback: Boolean, callback: SayKitInterstitialClosedCallback?): Boolean {
        // The placement must be non-null. The fallback does not reset replacementActive, the click
        // count or the memory reading, and it is loaded through interstitialOnLoad like a plain
        // interstitial.
        if (placement == null) return false
        val ads = context.interstitialAdLoader().select(false, true) ?: return false
        if (ads.ads.isEmpty()) return false
        val selections = ads.ads.map { it.copy(isCrossAdUnitFallback = fromCallback) }
        closeCallback = callback
        interstitialLoadTimeout = loadTimeout
        this.placement = placement
        shownAd = InterstitialProvider(selections.first().adInfo.ad.networkName)
        context.interstitialShower().show(selections, ads.reason, placement) { interstitialOnLoad(placement, it) }
        return true
    }

    /** The same for a rewarded ad that failed to display. */
    internal fun tryRewardedCrossAdUnit(placement: String?, fromCallback: Boolean, callback: SayKitRewardedClosedCallback?): Boolean {
        // The placement must be non-null. The fallback keeps rewardedPending and
        // rewardedClickCount as they are, and the current time becomes showTime in rewardedOnLoad.
        if (placement == null) return false
        val ads = context.rewardedAdLoader().select(false, true) ?: return false
        if (ads.ads.isEmpty()) return false
        val selections = ads.ads.map { it.copy(isCrossAdUnitFallback = fromCallback) }
        rewardedClosedCallback = callback
        rewardedPlacement = placement
        shownAd = RewardedProvider(selections.first().adInfo.ad.networkName)
        val currentTime = context.currentDuration.value
        context.rewardedShower().show(selections, ads.reason, placement) { rewardedOnLoad(currentTime, placement, it) }
        return true
    }

    /**
     * A rewarded ad that is being reloaded can't be shown for the placement: a ready interstitial
     * is shown in its place, as for a rewarded ad with no fill (showReplacement), with the game's
     * rewarded callback.
     */
    internal fun showRewardedFallback(adInfo: AdInfo, placement: String): Boolean {
        // Passes the currently stored rewarded callback, so it must already be set when this is
        // called. showReplacement may still refuse because of the offerwall or the interval.
        val interstitial = context.interstitialAdLoader().select(true, true) ?: return false
        if (interstitial.ads.isEmpty()) return false
        return showReplacement(interstitial.ads, listOf(adInfo), interstitial.reason, placement, AdWinReason.RewardedNoFill, false, rewardedClosedCallback)
    }

    /**
     * A show was asked for while a full-screen ad's show timer had already started (its ad not
     * closed yet): reported as an overlapping show, as checkRewardedAvailabilityLog reports one.
     */
    internal fun onShowRequest(interstitialTimerStartedBefore: Boolean, rewardedTimerStartedBefore: Boolean) {
        // Each flag reports its format's overlap separately, so both can be reported for one
        // request.
        if (interstitialTimerStartedBefore) checkRewardedAvailabilityLog("Interstitial")
        if (rewardedTimerStartedBefore) checkRewardedAvailabilityLog("Rewarded")
    }
}
