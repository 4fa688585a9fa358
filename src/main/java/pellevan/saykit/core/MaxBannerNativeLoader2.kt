/*
 * Loads AppLovin MAX native ads and shows them as banners. awaitReady must run first. It creates
 * one MaxNativeAdLoader and launches a MaxNativeAdCollector, which pushes every loader event into
 * the shared flow `scope`. requestAd sets up the request and starts loadAd while subscribing to
 * that flow. It waits for the first ready state, records fill or no-fill on the tracker, and sizes
 * the media view. On success it returns a continuation that holds the view, the loader, and the
 * click and revenue events filtered from the same flow.
 */
package pellevan.saykit.core

import android.view.View
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import kotlin.math.roundToInt
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onSubscription
import pellevan.saykit.R
import pellevan.shared.util.asString
import pellevan.shared.util.isTablet
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import pellevan.saykit.core.BooleanFlags.isEnabled

internal class MaxBannerNativeLoader2(
    override val adUnitId: String,
    private val bannerType: AdFormatType,
    @JvmField val delegate: NativeBannerDependencies,
) : AdUnitLoader, NativeBannerDependencies by delegate {

    /**
     * The flow has no replay, so an event emitted while nobody is subscribed is lost. The 8 extra
     * slots let the emitter run ahead of a slow subscriber, which then loses the oldest events
     * instead of blocking the emitter.
     */
    private val scope = MutableSharedFlow<Any>(
        extraBufferCapacity = 8,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    /**
     * Set only after the loader is stored. It stops a second awaitReady from creating another
     * loader and collector.
     */
    private var initialized = false
    private var loader: MaxNativeAdLoader? = null
    /**
     * Width-to-height ratio for the media view. A null, zero or negative value falls back to 1.91.
     */
    @JvmField var aspectRatio: Float? = null

    /**
     * Returns at once after the first successful run, so the loader and its collector are created
     * only once.
     */
    override suspend fun awaitReady() {
        if (initialized) return

        logger.logDebug("[MaxBannerNativeLoader][initIfNeeded] adUnitId=$adUnitId, bannerType=$bannerType")

        val newLoader = MaxNativeAdLoader(adUnitId).apply {
            // The collector is launched in the delegate's coroutine scope, not the caller's. It
            // therefore keeps feeding events into `scope` after awaitReady returns.
            launchCoroutine { channelFlow { MaxNativeAdCollector(this@apply, this@MaxBannerNativeLoader2)(this) }.collect(scope) }
        }

        loader = newLoader
        initialized = true
    }

    /**
     * Requires awaitReady to have run, otherwise it throws. A load failure returns FailureResult
     * instead of throwing.
     */
    override suspend fun requestAd(floor: Float?, result: SdkMarker2?, requestKey: String?): BannerLoadResult {
        if (!initialized) {
            throw IllegalStateException("[MaxBannerNativeLoader] Loader is not initialized. Call initIfNeeded() first")
        }

        val loader = loader ?: error("Loader is not initialized")

        // The floor is sent in string form. A null floor still puts the key into the map, with a
        // null value.
        val extras = buildMap {
            put("jC7Fp", floor?.asString)
        }

        // Only an AdErrorHolder or BidResponse marker adds a local extra. Any other marker, or
        // null, adds none.
        val localExtras = when (result) {
            is AdErrorHolder -> {
                mapOf(
                    "amazon_ad_error" to result.adError,
                )
            }

            is BidResponse -> {
                mapOf(
                    "amazon_ad_response" to result.response,
                )
            }

            else -> {
                null
            }
        }

        logger.logDebug("[MaxBannerNativeLoader][load] type=$bannerType, extras=$extras, localExtras${localExtras}")

        // Tablets get the leader layout. Every other device gets the banner layout.
        val nativeAdViewLayout = when {
            delegate.context.isTablet -> R.layout.sk_ad_native_leader_view
            else -> R.layout.sk_ad_native_banner_view
        }

        val viewBinder = MaxNativeAdViewBinder.Builder(nativeAdViewLayout)
            .setAdvertiserTextViewId(R.id.sk_native_advertiser_text_view)
            .setTitleTextViewId(R.id.sk_native_title_text_view)
            .setBodyTextViewId(R.id.sk_native_body_text_view)
            .setCallToActionButtonId(R.id.sk_native_cta_button)
            .setIconImageViewId(R.id.sk_native_icon_image_view)
            .setOptionsContentViewGroupId(R.id.sk_native_options_view)
            .apply {
                // The media content view is bound only while the remote flag is on. The resizing
                // step further down checks the same flag.
                if (isEnabled(remoteConfig.config.ads_settings.bannerMediaContentEnabled)) {
                    setMediaContentViewGroupId(R.id.sk_native_media_content_view)
                }
            }
            .build()

        val adView = MaxNativeAdView(viewBinder, delegate.context)

        // All parameters are applied to the one shared loader just before the load starts.
        for ((key, value) in extras) {
            loader.setExtraParameter(key, value)
        }

        localExtras?.forEach { (key, value) ->
            loader.setLocalExtraParameter(key, value)
        }

        // Custom data is set only when a request key is given.
        if (requestKey != null) {
            loader.setCustomData(requestKey)
        }

        // The load is started once the shared flow is subscribed, so its result is not missed.
        val result = scope
            .onSubscription { loader.loadAd(adView) }
            .filterIsInstance<ReadyState>()
            .first()

        // The filter skips clicks, revenue and any other non-ready events, so this result is the
        // first ReadyState after loadAd starts.
        val loadedState = when (result) {
            is LoadFailed -> {
                // A failure marks the tracker as not filled and returns before the view is
                // touched. The cast throws if noFillTracker is not an AdBannerNoFillTracker.
                val tracker = noFillTracker as AdBannerNoFillTracker
                tracker.dependencies.logger.logDebug("[AdBannerNoFillTracker][nativeError]")
                tracker.filled.value = false
                return FailureResult(result.error)
            }

            is LoadedState -> result

            else -> error("Unexpected banner state: $result")
        }

        // A successful load marks the tracker as filled before the view is adjusted.
        val tracker = noFillTracker as AdBannerNoFillTracker
        tracker.dependencies.logger.logDebug("[AdBannerNoFillTracker][nativeLoaded]")
        tracker.filled.value = true

        // Only non-tablet banners with media content enabled are resized. The tablet layout keeps
        // its own size.
        if (
            isEnabled(remoteConfig.config.ads_settings.bannerMediaContentEnabled) &&
            !delegate.context.isTablet
        ) {
            // Media width is the banner height times the ratio, capped at the maximum media width.
            // For example, a 50 px height with the default 1.91 gives 95.5, which rounds to 96 px
            // unless the cap is smaller.
            adView.findViewById<View>(R.id.sk_native_media_content_view)?.let { view ->
                view.layoutParams?.let { layoutParams ->
                    val aspectRatio = this.aspectRatio?.takeIf { it > 0f } ?: 1.91f

                    val adHeight = delegate.context.resources
                        .getDimensionPixelSize(R.dimen.sk_ad_native_banner_height)
                    val adWidth = delegate.context.resources
                        .getDimensionPixelSize(R.dimen.sk_ad_media_max_width)

                    layoutParams.width = minOf((adHeight * aspectRatio).roundToInt(), adWidth)
                    view.layoutParams = layoutParams
                }
            }
        }

        // Throws ClassCastException if the loaded ad is not a CustomAdData.
        val ad = loadedState.ad as CustomAdData
        // Each collector of these flows subscribes to the shared flow only when it starts
        // collecting. It sees only events emitted from then on.
        val notificationEvents = scope.filterIsInstance<ClickedEvent2>()
        val notificationFlow = flow { emitAll(notificationEvents) }
        val revenueEvents = scope.filterIsInstance<AdRevenueEvent>()
        val revenueFlow = flow { emitAll(revenueEvents) }
        // The continuation keeps the loader and the view, and uses this loader as its delegate.
        val continuation = NativeAdLoadContinuation(
            ad = ad,
            notificationFlow = notificationFlow,
            revenueFlow = revenueFlow,
            type = bannerType,
            adView = adView,
            delegate = this,
            loader = loader,
        )

        return SuccessResult(continuation)
    }

    /**
     * Runs the block in the delegate's scope, so its lifetime follows that scope.
     */
    private fun launchCoroutine(block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit) = delegate.scope.launch(block = block)
}
