/*
 * Loads one AppLovin MAX banner per requestAd call and returns the outcome as a BannerLoadResult.
 * awaitReady must run first, because requestAd checks the flag it sets. Each request builds a
 * fresh MaxAdView, forwards its listener events into a shared flow through a job in the injected
 * scope, and waits for the first ReadyState. On LoadedState it wraps the view, the job and
 * filtered click, revenue and display-failed flows in a MaxBannerWebLoader. On LoadFailed it
 * cancels the job, destroys the view and returns the error. Either way, the no-fill tracker's
 * webFilled flag records the outcome.
 */
package pellevan.saykit.core

import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.channelFlow
import pellevan.shared.util.asString
import pellevan.shared.util.isTablet

internal class MaxBannerWebLoader2(
    override val adUnitId: String,
    private val bannerType: AdFormatType,
    @JvmField val dependencies: BannerDependencies
) : AdUnitLoader, BannerDependencies by dependencies {
    /**
     * Set by awaitReady and never reset, so its debug log runs at most once per instance.
     */
    private var initialized = false

    override suspend fun awaitReady() {
        if (initialized) return

        logger.logDebug("[MaxBannerWebLoader][initIfNeeded] adUnitId=$adUnitId, bannerType=$bannerType")
        initialized = true
    }

    override suspend fun requestAd(
        floor: Float?,
        marker: SdkMarker2?,
        customData: String?
    ): BannerLoadResult {
        // check throws IllegalStateException when awaitReady has not been called yet.
        check(initialized) { "[MaxBannerWebLoader] Loader is not initialized. Call initIfNeeded() first" }

        // A null floor gives a null value here, and that value is passed on as is to
        // setExtraParameter.
        val extras = mapOf(
            "jC7Fp" to floor?.asString,
        )
        // Only AdErrorHolder and BidResponse markers add local extras; any other marker, or null,
        // leaves localExtras null and sets none.
        val localExtras = when (marker) {
            is AdErrorHolder -> mapOf("amazon_ad_error" to marker.adError)
            is BidResponse -> mapOf("amazon_ad_response" to marker.response)
            else -> null
        }
        logger.logDebug("[MaxBannerWebLoader][load] type=$bannerType, extras=$extras, localExtras=$localExtras")

        // Tablets get the leader format and all other devices the standard banner.
        val adFormat = if (context.isTablet) MaxAdFormat.LEADER else MaxAdFormat.BANNER

        val adView = MaxAdView(adUnitId, adFormat).apply {
            setExtraParameter("allow_pause_auto_refresh_immediately", "true")
            // Auto refresh is stopped before any load starts, so the view loads only through the
            // explicit AdViewLoader call below.
            stopAutoRefresh()
            extras.forEach { (k, v) ->
                setExtraParameter(k, v)
            }
            localExtras?.forEach { (k, v) ->
                setLocalExtraParameter(k, v)
            }
        }

        // Holds up to 8 events beyond what subscribers have taken; when full, the oldest is
        // dropped, so emitters never suspend.
        val events = MutableSharedFlow<Any>(
            extraBufferCapacity = 8,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
        // Forwards every listener event into events until viewJob is cancelled; on success the job
        // goes into the result, and on failure it is cancelled.
        val viewJob = scope.launch {
            channelFlow { MaxAdViewListenerCoroutine(adView, this@MaxBannerWebLoader2).collect(this) }.collect(events)
        }
        customData?.let {
            adView.setCustomData(it)
        }

        // the ad starts loading once the first result is awaited
        when (val firstEvent = events
            .onStart { AdViewLoader(adView)() }
            .filterIsInstance<ReadyState>()
            .first()
        ) {
            is LoadedState -> {
                // The cast throws ClassCastException if the tracker is some other implementation.
                val tracker = adBannerNoFillTracker as AdBannerNoFillTracker
                tracker.dependencies.logger.logDebug("[AdBannerNoFillTracker][webLoaded]")
                // Marks the web banner as filled; the failure branch sets false.
                tracker.webFilled.value = true
                // Cold wrappers over the shared events: each collector subscribes when it starts
                // collecting and receives only later events of its type.
                val clicks = flow { emitAll(events.filterIsInstance<ClickedEvent2>()) }
                val revenues = flow { emitAll(events.filterIsInstance<AdRevenueEvent>()) }
                val expansions = flow { emitAll(events.filterIsInstance<DisplayFailedEvent>()) }
                return SuccessResult(
                    MaxBannerWebLoader(
                        firstEvent.ad,
                        clicks,
                        revenues,
                        expansions,
                        bannerType,
                        adView,
                        this,
                        viewJob
                    )
                )
            }

            is LoadFailed -> {
                val tracker = adBannerNoFillTracker as AdBannerNoFillTracker
                tracker.dependencies.logger.logDebug("[AdBannerNoFillTracker][webError]")
                tracker.webFilled.value = false
                // Listener forwarding stops before the view is destroyed.
                viewJob.cancel()
                adView.destroy()
                return FailureResult(firstEvent.error)
            }

            else -> error("Unexpected banner state: $firstEvent")
        }
    }
}
