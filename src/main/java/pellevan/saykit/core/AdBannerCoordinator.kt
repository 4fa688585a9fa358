package pellevan.saykit.core

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.merge
import kotlin.time.Duration.Companion.seconds
import pellevan.shared.util.toColorIntOrNull
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Banner setup and placement. The container is created lazily by render() and reused afterwards,
 * so it can move between activities.
 */
internal class AdBannerCoordinator(val dependencies: BannerCoordinatorDependencies) : BannerCoordinatorDependencies by dependencies,
    Tracker {

    private var started = false
    /**
     * No replay or buffer, so emit() suspends until the collector in refresh() takes the request;
     * requests are never dropped.
     */
    private val requests = MutableSharedFlow<Unit>()
    private var container: FrameLayout? = null
    val isBannerVisible = MutableStateFlow(false)
    /**
     * The latest banner request (CollectFlowTask, StateCollector2): the request built from a
     * banner's state change, or the banner whose state changed last; null before the first.
     */
    val latestRequest = MutableStateFlow<Any?>(null)
    private var observing = false
    /**
     * Never read or changed here.
     */
    // Reset to 0 by FlagResetCollector on each of its emissions.
    @JvmField var counter: Int = 0

    suspend fun refresh() {
        // Only the first call sets up collectors; later calls return at once, so no collector is
        // ever duplicated.
        if (started) return
        started = true

        val placement = settings.config.banner.amazonBannerId
        val webAdUnits = settings.config.banner.bannerIds
        val nativeAdUnits = settings.config.banner.nativeIds
        adsRepository.initIfNeeded(webAdUnits, placement)
        configRepository.initIfNeeded(nativeAdUnits, null)

        launchCoroutine {
            // Plain collect, not collectLatest, so each RenderBannerJob2 runs to completion before
            // the next request is taken.
            requests.collect {
                RenderBannerJob2(banner = this@AdBannerCoordinator).collect()
            }
        }

        launchCoroutine {
            appState.onVisible().collectLatest {
                requests.emit(Unit)
            }
        }

        // Color changes apply only once a container exists; before that, createContainer() reads
        // the current value itself.
        launchCoroutine {
            config.runtimeFlow()
                .map { it.ads_settings.banner_bg_color }
                .distinctUntilChanged()
                .collect { colorText ->
                    val container = container ?: return@collect
                    // Missing or unparsable color text falls back to white.
                    val textColor = colorText.toColorIntOrNull() ?: Color.WHITE
                    container.setBackgroundColor(textColor)
                }
        }

        launchCoroutine {
            // A StateFlow replays its current value, so this also sends one request as soon as it
            // starts collecting.
            isBannerVisible.collect {
                requests.emit(Unit)
            }
        }
    }

    /**
     * A null activity detaches and empties the container. Otherwise the banner is moved into this
     * activity's content view.
     */
    fun render(view: View, activity: Activity?) {
        if (activity == null) {
            logger.logDebug("[AdBannerCoordinator][render][hide]")
            val container = container ?: return
            if (!tryRemoveFromParent(container)) return
            tryRemoveAllViews(container)
        } else {
            logger.logDebug("[AdBannerCoordinator][render][show]")
            val container = container ?: createContainer().also {
                container = it
            }
            // Any failed detach aborts the render, leaving the views as they are.
            if (!tryRemoveFromParent(container)) return
            if (!tryRemoveAllViews(container)) return

            if (!tryRemoveFromParent(view)) return

            // With no ad size configured, the container stays detached and the view stays out of
            // it.
            val bannerSize = settings.config.banner.mediationType ?: return
            val bannerWidth = ViewGroup.LayoutParams.MATCH_PARENT
            // Banner height is configured in dp; convert it to pixels.
            val bannerHeight = systemInfo.calculateScreen().dpi * adSizes.resolveSource(bannerSize).bannerHeight() / 160
            container.addView(view, FrameLayout.LayoutParams(bannerWidth, bannerHeight, Gravity.CENTER))

            val rootView = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
            // Already attached here: keep the existing params object but force full width, bottom
            // gravity and the current height.
            if (container.parent == rootView) {
                val layoutParams = (container.layoutParams as? FrameLayout.LayoutParams) ?: FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getBannerHeight(),
                    Gravity.BOTTOM
                )
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = getBannerHeight()
                layoutParams.gravity = Gravity.BOTTOM
                container.layoutParams = layoutParams
                container.requestLayout()
            } else {
                rootView.addView(container, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getBannerHeight(),
                    Gravity.BOTTOM
                ))
            }

            // RenderBannerJob is started once for the lifetime of this object, not once per
            // render.
            if (!observing) {
                observing = true

                scope.launch {
                    RenderBannerJob(banner = this@AdBannerCoordinator).collect()
                }
            }
        }
    }

    /**
     * Container height in px, including padding; the centered view splits the extra space evenly.
     * Example: dpi 320, height 50, padding 10 gives 320 * 60 / 160 = 120 px. Negative padding
     * counts as 0; returns 0 with no ad size.
     */
    fun getBannerHeight(): Int {
        val adSize = settings.config.banner.mediationType ?: return 0
        val padding = config.runtime.ads_settings.banner_bg_padding.coerceAtLeast(0)
        val height = adSizes.resolveSource(adSize).bannerHeight()
        return systemInfo.calculateScreen().dpi * (height + padding) / 160
    }

    fun getWebRefreshTimeout(adsSettings: RemoteConfig): Duration {
        val timeout = adsSettings.banner_refresh_timeout.toDuration(DurationUnit.SECONDS)
        // Timeouts below the minimum are clamped, with a warning tracked on every call.
        if (timeout < MIN_REFRESH_TIMEOUT) {
            val message = "[AdBannerCoordinator][getWebRefreshTimeout] timeout=$timeout"
            logger.logWarning(message)
            tracker.track("sk_warning", message = message)
            return MIN_REFRESH_TIMEOUT
        }
        return timeout
    }

    fun getNativeRefreshTimeout(adsSettings: RemoteConfig): Duration {
        val timeout = adsSettings.native_refresh_timeout.toDuration(DurationUnit.SECONDS)
        if (timeout < MIN_REFRESH_TIMEOUT) {
            val message = "[AdBannerCoordinator][getNativeRefreshTimeout] timeout=$timeout"
            logger.logWarning(message)
            tracker.track("sk_warning", message = message)
            return MIN_REFRESH_TIMEOUT
        }
        return timeout
    }

    private fun createContainer(): FrameLayout {
        val container = FrameLayout(context)
        val backgroundColor = config.runtime.ads_settings.banner_bg_color.toColorIntOrNull()
        container.setBackgroundColor(backgroundColor ?: Color.WHITE)
        // Consumes clicks so they do not reach the views below the banner.
        container.setOnClickListener { }
        return container
    }

    private fun tryRemoveFromParent(view: View): Boolean {
        val parent = view.parent
        when {
            // A view without a parent counts as detached.
            parent == null -> return true
            // Only a ViewGroup can remove its child.
            parent !is ViewGroup -> {
                val message = "[AdBannerCoordinator][tryRemoveFromParent] parent is not ViewGroup: ${parent.javaClass.name}"
                logger.logError(message)
                tracker.track("sk_exception", message = message)
                return false
            }
            else -> {
                try {
                    parent.removeView(view)
                    return true
                }
                catch (error: Throwable) {
                    logger.logException("[AdBannerCoordinator][tryRemoveFromParent] failed", error)
                    tracker.track(
                        "sk_exception",
                        message = "[AdBannerCoordinator][tryRemoveFromParent] failed",
                        errorMessage = error.message
                    )
                    platform.reportException(error)
                    return false
                }
            }
        }
    }

    private fun tryRemoveAllViews(container: FrameLayout): Boolean {
        try {
            container.removeAllViews()
            return true
        }
        catch (error: Throwable) {
            logger.logException("[AdBannerCoordinator][tryRemoveAllViews] failed", error)
            tracker.track(
                "sk_exception",
                message = "[AdBannerCoordinator][tryRemoveAllViews] failed",
                errorMessage = error.message
            )
            platform.reportException(error)
            return false
        }
    }

    /** Set by a show, cleared by a hide (BannerAdManager). */
    var isActive = false

    /**
     * The banner's events for the banner manager (BannerEventHandler): shows, payments, clicks,
     * price comparisons and the first render. No replay or buffer: emit waits for the handler.
     */
    val events = MutableSharedFlow<Any>()

    /** How many banners the load loop showed while premium was off. */
    var failedCount = 0

    /** The banner view the load loop sent last, null before the first. */
    var currentView: View? = null

    /** Whether the container has been on screen yet; the first render is reported once. */
    var rendered = false

    /** The load loop (BannerLoadCoroutine), started by the first render request that needs a banner. */
    var loadJob: Job? = null

    /** The load loop's banners: the next view each time the last one's display time has run out. */
    fun bannerViews(): Flow<View> = channelFlow {
        with(BannerLoadCoroutine(this@AdBannerCoordinator)) { invokeSuspend() }
    }

    /** Waits until premium is off. */
    suspend fun collectPurchase() {
        noAdsState.isPremium.first { !it }
    }

    /** Waits until the banner is to be shown. */
    suspend fun collectBanner() {
        isBannerVisible.first { it }
    }

    /** Passes the banner's state changes on as banner events. */
    suspend fun observeBannerState(banner: AdBannerView) {
        (banner.stateFlow as Flow<Any?>).collect { state -> state?.let { events.emit(it) } }
    }

    /** Takes the banner off screen as soon as premium turns on while it shows. */
    suspend fun observePurchaseState(banner: AdBannerView) {
        noAdsState.isPremium.first { it }
        logger.logDebug("[AdBannerCoordinator][observePurchaseState] premium")
        withContext(Dispatchers.Main) { render(banner.view, null) }
    }

    /**
     * Passes the banner's paid impressions, clicks and display failures on as banner events (a
     * banner's impression flow carries its revenue events).
     */
    suspend fun observeBannerEvents(banner: AdBannerView) {
        merge(
            (banner.impressionFlow as Flow<Any?>).map { paid ->
                val ad = (paid as? AdRevenueEvent)?.ad ?: banner.adInfo
                AdPaidEvent(ad, ad.revenueAmount, banner.type, banner.floor, banner.floorIndex, banner.floorCoefficient, banner.isExtraLoad, banner.requestId)
            },
            (banner.clickFlow as Flow<Any?>).map { BannerClickEvent(banner) },
            (banner.revenueFlow as Flow<Any?>).filterIsInstance<DisplayFailedEvent>().map { BannerFailedEvent(it.error, banner) },
        ).collect { events.emit(it) }
    }

    /** Stops following a banner that was replaced, and destroys it. */
    suspend fun shutdownBanner(stateJob: Job, purchaseJob: Job, eventsJob: Job, banner: AdBannerView) {
        stateJob.cancel()
        purchaseJob.cancel()
        eventsJob.cancel()
        logger.logDebug("[AdBannerCoordinator][shutdownBanner] $banner")
        AdBannerDestroyAction(banner)()
    }

    private fun launchCoroutine(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    private companion object {
        val MIN_REFRESH_TIMEOUT = 10.seconds
    }
}
