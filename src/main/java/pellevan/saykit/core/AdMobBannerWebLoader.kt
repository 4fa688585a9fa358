/*
 * Loads one AdMob banner per call and turns the SDK's listener callbacks into a suspend result.
 * requestAd builds an AdView and attaches paid and ad listeners that push events into a private
 * shared flow. It then starts the load and waits for the first LoadResult. On success, that same
 * flow, filtered to revenue and click events, goes to BannerAdLoader with the live AdView; on
 * failure the view is destroyed. awaitReady must run first, and every callback builds its ad info
 * through buildAdInfo, which returns null when the response info is missing.
 */
package pellevan.saykit.core

import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import pellevan.shared.util.asString
import pellevan.shared.util.isTablet
import kotlin.math.roundToInt

/**
 * The AdLoaderDependencies members are supplied by delegate through Kotlin interface delegation.
 */
internal class AdMobBannerWebLoader(
    override val adUnitId: String,
    private val bannerType: AdFormatType,
    private val delegate: AdLoaderDependencies
) : AdUnitLoader, AdLoaderDependencies by delegate {

    /**
     * Set only by awaitReady; requestAd throws while it is false.
     */
    private var initialized = false

    /** The dependencies, as the loaded banners read them (BannerAdLoader). */
    @JvmField
    val deps: AdLoaderDependencies = delegate

    override suspend fun awaitReady() {
        // Repeat calls return at once, so the setup log is written once per loader.
        if (initialized) return

        logger.logDebug("[AdMobBannerWebLoader][initIfNeeded] adUnitId=$adUnitId, bannerType=$bannerType")

        initialized = true
    }

    override suspend fun requestAd(floor: Float?, adUnitNameHandle: SdkMarker2?, placement: String?): BannerLoadResult {
        if (!initialized) throw IllegalStateException("[AdMobBannerWebLoader] call initIfNeeded() first")

        val extras = Bundle()
        // The floor is converted to whole hundredths before it goes into the extras: 1.234 becomes
        // 123.4 and rounds to 123. A null floor leaves rusd null.
        val rusd = floor?.let {
            (it * 100).roundToInt()
        }

        extras.putString("rusd", rusd?.asString)

        val adView = AdView(context)
        adView.adUnitId = adUnitId
        // Tablets get a leaderboard and others a standard banner; buildAdInfo picks the matching
        // AdSizeType with the same check.
        adView.setAdSize(if (context.isTablet()) AdSize.LEADERBOARD else AdSize.BANNER)

        // With no replay, events emitted before a collector subscribes are lost. Eight buffer
        // slots and DROP_OLDEST mean tryEmit from the callbacks never fails; when the buffer is
        // full, the oldest pending event is dropped.
        val eventsFlow = MutableSharedFlow<Any>(
            extraBufferCapacity = 8,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

        // Holds the latest paid values so that a paid event arriving before onAdLoaded is still
        // copied onto the load's ad info.
        var revenueValue: Double? = null
        var revenueUsd: String? = null

        adView.setOnPaidEventListener { adValue ->
            revenueValue = adValue.valueMicros / 1E06
            revenueUsd = adValue.revenueUsd
            val adInfo = buildAdInfo(adView.responseInfo, "onRevenuePaid")
            // Without response info no revenue event is emitted, although the captured values
            // above are kept.
            if (adInfo != null) {
                adInfo.setRevenue(adValue.valueMicros / 1E06, adValue.revenueUsd)
                eventsFlow.tryEmit(AdRevenueEvent(adInfo))
            }
        }

        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                val adInfo = buildAdInfo(adView.responseInfo, "onAdLoaded") ?: return
                val value = revenueValue
                val usd = revenueUsd
                // Revenue is set only when a paid event has already arrived.
                if (value != null && usd != null) adInfo.setRevenue(value, usd)
                eventsFlow.tryEmit(LoadSucceeded(adInfo))
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                // The SDK error's code and message are carried into the failure result.
                eventsFlow.tryEmit(LoadFailed(AdLoadError(adError.code, adError.message)))
            }

            override fun onAdClicked() {
                val adInfo = buildAdInfo(adView.responseInfo, "onAdClicked") ?: return
                eventsFlow.tryEmit(AdClickEvent(adInfo))
            }
        }

        val adMobRequest = AdManagerAdRequest.Builder()
            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            .build()

        // The request is sent once the flow is subscribed, so no event can be missed.
        val loadResult = eventsFlow
            .onStart {
                // AdMob expects loadAd on the main thread, so only this call is switched to the
                // main context.
                withContext(coroutineContexts.main) {
                    adView.loadAd(adMobRequest)
                }
            }
            .filterIsInstance<LoadResult>()
            .first()

        // first() takes the single load result and ends this subscription; later events reach only
        // collectors of the flows built below.
        return when (loadResult) {
            is LoadSucceeded -> {
                // The cast throws ClassCastException if noFillTracker is any other type.
                val tracker = noFillTracker as AdBannerNoFillTracker
                tracker.dependencies.logger.logDebug("[AdBannerNoFillTracker][webLoaded]")
                // Records that the web banner filled; the failure branch sets this back to false.
                tracker.webLoaded.value = true

                val adInfo = loadResult.adInfo
                val revenueEvents = eventsFlow.filterIsInstance<AdRevenueEvent>()
                // Each collector of this cold wrapper subscribes to the shared flow anew and sees
                // only events emitted after it starts.
                val revenueFlow = flow { emitAll(revenueEvents) }
                val clickEvents = eventsFlow.filterIsInstance<AdClickEvent>()
                val clickFlow = flow { emitAll(clickEvents) }
                // The AdView is kept alive here and handed to BannerAdLoader with this loader,
                // whose deps field it reads.
                SuccessResult(
                    BannerAdLoader(
                        adInfo,
                        revenueFlow,
                        clickFlow,
                        bannerType,
                        adView,
                        this
                    )
                )
            }

            is LoadFailed -> {
                val tracker = noFillTracker as AdBannerNoFillTracker
                tracker.dependencies.logger.logDebug("[AdBannerNoFillTracker][webError]")
                tracker.webLoaded.value = false

                // The unused view is destroyed on the main context before the failure is returned.
                withContext(coroutineContexts.main) {
                    adView.destroy()
                }
                FailureResult(loadResult.error)
            }
        }
    }

    fun buildAdInfo(adResponseInfo: ResponseInfo?, origin: String): AdmobAdData? {
        // A missing response is logged and tracked as an sk_error analytics event; callers then
        // skip emitting their event.
        if (adResponseInfo == null) {
            val message =
                "[AdMobBannerWebLoader][$origin] missing ad response for id=$adUnitId"
            logger.logError(message)
            analytics.trackEvent("sk_error", error = message)
            return null
        }

        return AdmobAdData(
            responseInfo = adResponseInfo,
            adSize = if (context.isTablet()) AdSizeType.Leader else AdSizeType.Banner,
            adUnitId = adUnitId,
            venueHash = null
        )
    }
}
