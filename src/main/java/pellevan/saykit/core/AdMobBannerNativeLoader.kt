/*
 * Loads one AdMob native ad into an inflated NativeAdView and turns its outcome into a banner load
 * result. awaitReady must run before requestAd. requestAd picks a tablet or phone layout and
 * builds an AdLoader whose callbacks push load, failure, revenue and impression events into one
 * shared flow. It starts the load when that flow is collected and suspends until the first load
 * outcome arrives. On success the bound view and the same event flow go to AdmobNativeLock, and
 * the no-fill tracker is marked filled; on failure the tracker is marked unfilled and the view is
 * destroyed.
 */
package pellevan.saykit.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import kotlin.math.roundToInt
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import pellevan.saykit.R
import pellevan.shared.util.getAsString
import pellevan.shared.util.isTablet

/**
 * Implements AdLoaderServices by forwarding to delegate; logger is also overridden explicitly to
 * read from that same delegate.
 */
internal class AdMobBannerNativeLoader(
    override val adUnitId: String,
    @JvmField
    val bannerType: BannerType,
    private val delegate: AdLoaderServices,
) : AdUnitLoader, AdLoaderServices by delegate {

    /**
     * Set by awaitReady; requestAd throws IllegalStateException while it is still false.
     */
    private var initialized = false

    /** The loader's services (NativeAdBanner logs through them). */
    @JvmField val components: AdLoaderServices = delegate

    override val logger: Logger
        get() = delegate.logger

    /**
     * No SDK setup happens here: the first call logs and sets the flag, and later calls return at
     * once.
     */
    override suspend fun awaitReady() {
        if (initialized) return
        logger.logDebug("[AdMobBannerNativeLoader][initIfNeeded] adUnitId=$adUnitId, bannerType=$bannerType")
        initialized = true
    }

    override suspend fun requestAd(floorUsd: Float?, placement: SdkMarker2?, location: String?): BannerLoadResult {
        if (!initialized) error("[AdMobBannerNativeLoader] call initIfNeeded() first")

        val layout = if (context.isTablet()) R.layout.sk_admob_native_leader_view
        else R.layout.sk_admob_native_banner_view

        val adView = LayoutInflater.from(context).inflate(layout, null, false) as NativeAdView
        // tryEmit is called from SDK callbacks, so the buffer of 8 with DROP_OLDEST lets it
        // succeed without suspending; if events pile up unread, the oldest are discarded.
        val loadEvents = MutableSharedFlow<NativeAdEvent>(
            extraBufferCapacity = 8,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )

        // The callbacks below capture these locals: the paid-event listener writes revenue, and a
        // later impression reads it again.
        var responseInfo: ResponseInfo? = null
        var revenue: Double? = null
        var revenuePrecision: String? = null

        val listener = object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                loadEvents.tryEmit(NativeAdFailed(error))
            }

            override fun onAdImpression() {
                // Without response info the impression is not emitted; buildAdInfo has already
                // logged and tracked the error.
                val info = buildAdInfo(responseInfo, "onAdImpression") ?: return
                // Revenue is only reattached if a paid event arrived before the impression;
                // otherwise the impression carries no revenue.
                revenue?.let { info.reportRevenue(it, revenuePrecision) }
                loadEvents.tryEmit(ImpressionEvent(info))
            }
        }

        val loader = AdLoader.Builder(context, adUnitId)
            .forNativeAd { nativeAd ->
                responseInfo = nativeAd.responseInfo
                bindNativeAd(adView, nativeAd)

                nativeAd.setOnPaidEventListener { adValue ->
                    revenue = adValue.valueMicros / 1E06
                    revenuePrecision = adValue.toRevenuePrecision()
                    buildAdInfo(nativeAd.responseInfo, "onRevenuePaid")?.let { info ->
                        info.reportRevenue(adValue.valueMicros / 1E06, adValue.toRevenuePrecision())
                        loadEvents.tryEmit(RevenueEvent(info))
                    }
                }

                // LoadedState is emitted only after the view is bound and the paid listener is
                // attached, so a consumer never sees an unbound view.
                buildAdInfo(nativeAd.responseInfo, "onAdLoaded")?.let { info ->
                    loadEvents.tryEmit(LoadedState(info))
                }
            }
            .withAdListener(listener)
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()

        val request = AdRequest.Builder().apply {
            val extras = Bundle()
            // The floor in dollars is scaled to whole cents, so 0.375 becomes 37.5 and rounds to
            // 38, then passes through getAsString; a null floor stores null under "rusd".
            extras.putString("rusd", floorUsd?.let { (it * 100).roundToInt().getAsString() })
            addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        }.build()

        // The load is started once the events flow is collected, then the first load result is awaited.
        val result = loadEvents
            .onStart { loader.loadAd(request) }
            .filterIsInstance<NativeLoadResult>()
            .first()

        return when (result) {
            is LoadedState -> {
                // This cast throws ClassCastException if noFillTracker is any other tracker type.
                val tracker = noFillTracker as BannerNoFillTracker
                tracker.deps.logger.logDebug("[AdBannerNoFillTracker][nativeLoaded]")
                tracker.isFilled.value = true
                // The lock receives the same events flow, so impression and revenue events emitted
                // after loading still reach it.
                BannerLoaded(AdmobNativeLock(result.info, loadEvents, this, adView))
            }
            is NativeAdFailed -> {
                val tracker = noFillTracker as BannerNoFillTracker
                tracker.deps.logger.logDebug("[AdBannerNoFillTracker][nativeError]")
                tracker.isFilled.value = false
                // The view is destroyed on the main coroutine context because Android views belong
                // to the main thread.
                withContext(coroutineContexts.main) {
                    adView.destroy()
                }
                BannerLoadFailed(result.error)
            }
        }
    }

    /**
     * The context parameter is only a label for the error message, and inside this method it
     * shadows the Android context.
     */
    private fun buildAdInfo(responseInfo: ResponseInfo?, context: String): AdmobAdInfo? {
        if (responseInfo == null) {
            val message = "[AdMobBannerNativeLoader][$context] missing ad response for id=$adUnitId"
            logger.logError(message)
            analytics.trackEvent("sk_error", errorMessage = message)
            return null
        }
        return AdmobAdInfo(
            responseInfo = responseInfo,
            format = AdSizeType.Native,
            sdkPlacement = adUnitId,
            gamPlacement = null,
        )
    }

    /**
     * Each asset view is registered on the NativeAdView so the SDK can track it, filled from the
     * ad, and hidden when its asset is empty.
     */
    private fun bindNativeAd(
        adView: NativeAdView,
        nativeAd: NativeAd,
    ) {
        val titleView = adView.findViewById<TextView>(R.id.sk_native_title_text_view)
        val bodyView = adView.findViewById<TextView>(R.id.sk_native_body_text_view)
        val iconView = adView.findViewById<ImageView>(R.id.sk_native_icon_image_view)
        val ctaView = adView.findViewById<Button>(R.id.sk_native_cta_button)
        val advertiserView = adView.findViewById<TextView>(R.id.sk_native_advertiser_text_view)

        adView.headlineView = titleView
        adView.bodyView = bodyView
        adView.iconView = iconView
        adView.callToActionView = ctaView
        adView.advertiserView = advertiserView

        titleView.text = nativeAd.headline

        val body = nativeAd.body
        bodyView.text = body
        bodyView.isVisible = !body.isNullOrBlank()

        val advertiser = nativeAd.advertiser
        advertiserView.text = advertiser
        advertiserView.isVisible = !advertiser.isNullOrBlank()

        ctaView.text = nativeAd.callToAction
        // The button's own text is checked after assignment, so a null or blank callToAction hides
        // the button.
        ctaView.isVisible = !ctaView.text.isNullOrBlank()

        // A missing icon clears any earlier drawable and hides the view.
        nativeAd.icon?.let {
            iconView.setImageDrawable(it.drawable)
            iconView.isVisible = true
        } ?: run {
            iconView.setImageDrawable(null)
            iconView.isVisible = false
        }

        // setNativeAd comes last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd)
    }
}
