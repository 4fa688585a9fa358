/*
 * Drives the banner's visibility and turns its ad events into analytics and public flows. start
 * sends the coordinator's and repositories' events to a BannerEventHandler, then runs
 * AutoBannerLambda. Show and hide calls log throttled analytics events and set the coordinator's
 * isBannerVisible. applyShow holds a show back behind remote config, premium, readiness and the
 * startup timeout. isVisible keeps the wanted state, so awaitAutoShowTimeout can apply a show that
 * was held back; handleShown and handlePaid turn impressions and revenue into analytics events and
 * flow emissions.
 */
package pellevan.saykit.core

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlin.math.roundToLong
import kotlin.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import pellevan.saykit.SayKitConfig
import pellevan.saykit.SayKitAdDisplayedData
import pellevan.saykit.SayKitAdRevenuePaidData
import pellevan.saykit.SayKitAdShownData
import pellevan.saykit.core.BooleanFlags.isEnabled

/**
 * Every AdManagerDependencies member is forwarded to delegate, so the bare names below reach the
 * same objects as delegate.X.
 */
internal class BannerAdManager(
    val delegate: AdManagerDependencies,
) : AdManagerDependencies by delegate, BannerAdController {
    /**
     * Wanted visibility, kept apart from the coordinator's flag: applyShow sets it true before its
     * checks and hide or cover sets it false, so awaitAutoShowTimeout shows the banner later only
     * if no hide came in between.
     */
    private var isVisible = true
    /**
     * Time of the last logged hide_banner, used only to space those events; starting at zero, the
     * first hide logs once currentDuration exceeds minTimeout.
     */
    private var lastHideTime: Duration = Duration.ZERO
    private var lastShowTime: Duration = Duration.ZERO
    /**
     * handleShown reads this only while initState is false, measuring the time since it as the
     * load timer; null leaves the timer out.
     */
    var lastLoadTime: Duration? = null
    /** When banners were turned off: the banner's duration then; null while they are on (DurationUpdateAction). */
    var endTime: Duration? = null
    /**
     * These shared flows have no replay, so a collector sees only events emitted after it
     * subscribes.
     */
    private val displayedEvents = MutableSharedFlow<SayKitAdDisplayedData>()
    private val paidEvents = MutableSharedFlow<SayKitAdRevenuePaidData>()
    private val shownEvents = MutableSharedFlow<SayKitAdShownData>()
    private val bannerEvents = MutableSharedFlow<Any>()

    /** The same dependencies, as the SDK and the banner's event handler read them. */
    val dependencies: AdManagerDependencies get() = delegate
    val services: AdManagerDependencies get() = delegate

    /** A banner's close of its display time: the time it showed and its ad (SayKit's banner shown flow). */
    val bannerShown: Flow<SayKitAdShownData> get() = shownEvents

    /** A banner's impression (SayKit's banner displayed flow). */
    val bannerDisplayed: Flow<SayKitAdDisplayedData> get() = displayedEvents

    /** The revenue a banner's impression paid. */
    val bannerRevenuePaid: Flow<SayKitAdRevenuePaidData> get() = paidEvents

    /** true when the banner is first on screen. */
    val bannerFirstRender = MutableSharedFlow<Boolean>()

    /**
     * Starts the banner once mediation is up: the coordinator's and the repositories' events go to
     * the event handler, then the banner sets up and, unless automatic banners are off, comes up
     * once the auto-show timeout has passed (AutoBannerLambda).
     */
    override suspend fun start(config: SayKitConfig) {
        val coordinator = delegate.bannerCoordinator
        val handler = BannerEventHandler(this)
        // Each of the three event flows gets its own coroutine on delegate.scope, so they are
        // collected at the same time; each item is cast to BannerAdEvent before it reaches the
        // handler.
        for (events in listOf(coordinator.events, coordinator.adsRepository.events, coordinator.configRepository.events)) {
            delegate.scope.launch { events.collect { handler(it as BannerAdEvent) } }
        }
        // Invoked after the three collectors are launched.
        AutoBannerLambda(this, config)(delegate.scope)
    }

    override suspend fun refresh() = delegate.bannerCoordinator.refresh()

    /** A full-screen ad covers the game: the banner goes; when it is gone the banner comes back unless automatic banners are off. */
    override fun onVisibilityChanged(covered: Boolean) {
        // Covering hides the banner without the hide_banner event, its throttle or the
        // disableBanner check, and it sets isVisible false.
        if (covered) {
            isVisible = false
            val coordinator = delegate.bannerCoordinator
            (coordinator.dependencies.logger as AndroidLogger).logDebug("[AdBannerCoordinator][hide]")
            coordinator.isActive = false
            coordinator.isBannerVisible.value = false
        } else if (!delegate.adsFeatureFlags.config.disableAutoBanner) {
            applyShow()
        }
    }

    override fun show() = showBanner()

    override fun hide() = hideBanner()

    fun showBanner() {
        (delegate.logger as AndroidLogger).logDebug("[AdManagerBanner][show]")
        val now = delegate.currentDuration.value
        // Only the analytics event is throttled: with a minTimeout of 1 s, shows at 10.0 s and
        // 10.5 s log once, yet both go on to applyShow.
        if ((now - lastShowTime) > TimeoutConfig.minTimeout) {
            lastShowTime = now
            delegate.analytics.logEvent("show_banner")
        }
        // The show_banner event above is logged even when disableBanner is set.
        if (!(delegate.adsFeatureFlags as AdsFeatureFlagsImpl).config.disableBanner) {
            applyShow()
        }
    }

    private fun applyShow() {
        // Set before the checks, so a show held back by readiness or the timeout stays pending for
        // awaitAutoShowTimeout.
        isVisible = true
        // The remote banner_disabled flag or a premium user blocks the show outright, not just
        // delays it.
        if (!isEnabled(delegate.remoteConfig.config.ads_settings.banner_disabled) &&
            !(delegate.premiumManager as PremiumManagerImpl).isPremium.value
        ) {
            // With auto-banner timeouts on, the banner stays down until readiness is true and
            // maxTimeout has passed since the tracker's startTime; the early returns leave
            // isVisible true.
            if (!(delegate.adsFeatureFlags as AdsFeatureFlagsImpl).config.disableAutoBannerTimeouts) {
                if (!(delegate.bannerReadiness as BannerReadinessImpl).isReady.value) return
                val tracker = delegate.timeoutTracker as TimeoutTrackerImpl
                if (tracker.dependencies.timeDiffer.getDiff(tracker.startTime) < TimeoutConfig.maxTimeout) return
            }
            val coordinator = delegate.bannerCoordinator as AdBannerCoordinator
            (coordinator.dependencies.logger as AndroidLogger).logDebug("[AdBannerCoordinator][show]")
            // The only place in this class that sets the coordinator's visibility flag to true.
            coordinator.isBannerVisible.value = true
        }
    }

    fun hideBanner() {
        (delegate.logger as AndroidLogger).logDebug("[AdManagerBanner][hide]")
        val now = delegate.currentDuration.value
        if ((now - lastHideTime) > TimeoutConfig.minTimeout) {
            lastHideTime = now
            delegate.analytics.logEvent("hide_banner")
        }
        // Hiding, unlike the throttled event above, is skipped when disableBanner is set.
        if (!(delegate.adsFeatureFlags as AdsFeatureFlagsImpl).config.disableBanner) {
            isVisible = false
            val coordinator = delegate.bannerCoordinator as AdBannerCoordinator
            (coordinator.dependencies.logger as AndroidLogger).logDebug("[AdBannerCoordinator][hide]")
            coordinator.isActive = false
            coordinator.isBannerVisible.value = false
        }
    }

    // Waits out the rest of the auto-show timeout and the readiness flag, then re-applies a pending show.
    suspend fun awaitAutoShowTimeout() {
        if (!(delegate.adsFeatureFlags as AdsFeatureFlagsImpl).config.disableAutoBannerTimeouts) {
            val tracker = delegate.timeoutTracker as TimeoutTrackerImpl
            // Worked case: elapsed 3 s and maxTimeout 5 s give a 2 s delay, then a wait until
            // isReady is true; elapsed of 5 s or more skips the delay.
            val elapsed = tracker.dependencies.timeDiffer.getDiff(tracker.startTime)
            val timeout = TimeoutConfig.maxTimeout
            if (elapsed < timeout) {
                delay(timeout - elapsed)
            }
            (delegate.bannerReadiness as BannerReadinessImpl).isReady.first { it }
        }
        // A hide during the wait sets isVisible false, and then no show follows.
        if (isVisible) {
            applyShow()
        }
    }

    /**
     * Returns null on failure, after reporting the exception and logging an sk_exception event
     * with the list.
     */
    fun serializeListOfDoubles(list: List<Double>): String? {
        try {
            val serializer = delegate.jsonSerializer as JsonSerializer
            return serializer.dependencies.gson.toJson(list, object : TypeToken<List<Double>>() {}.type)
        } catch (e: Throwable) {
            delegate.errorReporter.reportException(e)
            delegate.analytics.logEvent(
                "sk_exception",
                data = "[AdManagerBanner][serializeListOfDoubles] list=" + list,
                info = e.message,
            )
            return null
        }
    }

    internal suspend fun handleShown(event: AdShownEvent) {
        val ad = event.ad
        val inited = delegate.initState.value
        // The load timer is measured only before initState turns true; after that it is null and
        // the request carries no timers.
        val loadTime = if (!inited) lastLoadTime?.let { delegate.timeDiffer.getDiff(it) } else null
        val requestString =
            createAdRequest(
                ad,
                event.type,
                event.floor,
                event.floorIndex,
                event.floorCoef,
                event.inited,
                event.payload,
                loadTime
            )
        // For a premium user the impression is logged as banner_premium_imp and the banner is
        // hidden, but isVisible is left unchanged.
        if ((delegate.premiumManager as PremiumManagerImpl).isPremium.value) {
            delegate.analytics.logEvent("banner_premium_imp", data = requestString, info = event.type.value)
            val coordinator = delegate.bannerCoordinator as AdBannerCoordinator
            (coordinator.dependencies.logger as AndroidLogger).logDebug("[AdBannerCoordinator][hide]")
            coordinator.isActive = false
            coordinator.isBannerVisible.value = false
        } else {
            // Status 1 before init; after init, 3 when a session exists, else 2.
            val status = if (!inited) 1L else if (delegate.currentSession != null) 3L else 2L
            val analytics = delegate.analytics
            val impressionTime = event.impressionTime.inWholeMilliseconds
            val noFillTracker = delegate.bannerNoFillTracker as AdBannerNoFillTracker
            // The no-fill wait is zero when no-fill events are turned off remotely or when no
            // no-fill start was recorded.
            val noFillTime = if (isEnabled(delegate.remoteConfig.config.runtime.disable_no_fill_events)) {
                Duration.ZERO
            } else {
                noFillTracker.noFillStartTime?.let { noFillTracker.dependencies.timeDiffer.getDiff(it) } ?: Duration.ZERO
            }
            analytics.logEvent(
                "banner_imp",
                status = status,
                duration = impressionTime,
                waitDuration = noFillTime.inWholeMilliseconds,
                data = requestString,
                info = event.type.value,
            )
        }
        // The no-fill start is cleared after every impression, premium or not, so the next wait is
        // measured from the next no-fill.
        val noFillTracker = delegate.bannerNoFillTracker as AdBannerNoFillTracker
        (noFillTracker.dependencies.logger as AndroidLogger).logDebug("[AdBannerNoFillTracker][resetTime]")
        noFillTracker.noFillStartTime = null
        (delegate.adEvents as AdEventBusImpl).onEvent(BannerImpression(ad))
        // revenueValue is used, and revenueAmount only when revenueValue is null.
        displayedEvents.emitEvent(
            SayKitAdDisplayedData(ad.adUnitId, ad.revenueValue ?: ad.revenueAmount, ad.networkName, ad.creativeId)
        )
        shownEvents.emitEvent(SayKitAdShownData(delegate.currentDateTime.value, ad.networkName, ad.creativeId))
    }

    internal suspend fun handlePaid(
        event: AdPaidEvent,
    ) {
        // Emitted before the log-level check, so subscribers get every paid event even when
        // banner_paid is not logged.
        paidEvents.emitEvent(SayKitAdRevenuePaidData(event.ad.adUnitId, event.revenue, event.ad.networkPlacement))
        val analytics = delegate.analytics
        if (analytics.isEnabled("banner_paid", LogLevel.Debug)) {
            // Revenue is scaled by 100000 and rounded: 0.00042 becomes 42.
            analytics.logEvent(
                "banner_paid",
                (event.revenue * 100000).roundToLong(),
                data = createAdRequest(event.ad, event.type, event.floor, event.floorIndex, event.floorCoef, event.inited, event.payload, null),
            )
        }
    }

    companion object {
        fun buildAdParamsJson(adUnitId: String?, type: AdFormatType, floor: Float?, index: Int?, bannerFloor: Float?,
        ): String {
            // Null arguments are left out: (null, type, 1.5f, 2, null) gives type, floor 1.5 and
            // floor_index 2 only.
            return JsonObject().apply { adUnitId?.let { addProperty("ad_unit_id", it) } ; addProperty("type", type.value) ; floor?.let { addProperty("floor", it) } ; index?.let { addProperty("floor_index", it) } ; bannerFloor?.let { addProperty("banner_floor_coef", it) } }.toString()
        }

        internal fun createAdRequest(
            ad: AdInfo2,
            type: AdFormatType,
            floor: Float?,
            floorIndex: Int?,
            floorCoef: Float?,
            inited: Boolean,
            payload: String?,
            loadTime: Duration?,
        ): String {
            return ad.toJson(
                AdRequestOptions(
                    floor = floor,
                    floorIndex = floorIndex,
                    bannerFloorCoef = floorCoef,
                    extraLoad = inited,
                    unitType = if (type == AdFormatType.BannerBidding || type == AdFormatType.NativeBidding) {
                        BiddingIndex(null)
                    } else {
                        DefaultIndex()
                    },
                    payload = payload,
                    timers = loadTime?.let { listOf(it.inWholeMilliseconds) },
                )
            ).toString()
        }
    }
}
