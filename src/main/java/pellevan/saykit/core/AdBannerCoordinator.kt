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
import pellevan.shared.util.toColorIntOrNull
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Banner setup and placement. The container is created lazily by render() and reused afterwards,
 * so it can move between activities.
 */
internal class AdBannerCoordinator(dependencies: DependencyContainer) : ServiceDependencies by dependencies,
    Tracker {

    private var started = false
    /**
     * No replay or buffer, so emit() suspends until the collector in refresh() takes the request;
     * requests are never dropped.
     */
    private val requests = MutableSharedFlow<Unit>()
    private var container: FrameLayout? = null
    private val visible = MutableStateFlow(false)
    private var observing = false
    /**
     * Never read or changed here.
     */
    private var counter: Int = 0

    suspend fun refresh() {
        // Only the first call sets up collectors; later calls return at once, so no collector is
        // ever duplicated.
        if (started) return
        started = true

        val placement = settings.config.banner.placement
        val webAdUnits = settings.config.banner.web_ad_units
        val nativeAdUnits = settings.config.banner.native_ad_units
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
            visible.collect {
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
            val bannerSize = settings.config.banner.ad_size ?: return
            val bannerWidth = ViewGroup.LayoutParams.MATCH_PARENT
            // Banner height is configured in dp; convert it to pixels.
            val bannerHeight = systemInfo.calculateScreen().dpi * adSizes.resolve(bannerSize).height / 160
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
        val adSize = settings.config.banner.ad_size ?: return 0
        val padding = config.runtime.ads_settings.banner_bg_padding.coerceAtLeast(0)
        val height = adSizes.resolve(adSize).height
        return systemInfo.calculateScreen().dpi * (height + padding) / 160
    }

    fun getWebRefreshTimeout(adsSettings: AdsSettings): Duration {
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

    fun getNativeRefreshTimeout(adsSettings: AdsSettings): Duration {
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
}
