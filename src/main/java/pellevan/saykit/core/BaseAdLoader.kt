/*
 * Base for AdMob full-screen ad loaders: it builds an AdRequest with floor and extras, has the
 * subclass issue it, and suspends until the subclass's onLoaded or onLoadFailed callback emits
 * Loaded or LoadFailed on the shared event flow, which also carries Shown and DisplayFailed.
 * awaitReady must run first, a mutex allows one load at a time, and the latest load options are
 * copied into the AdInfo built on success. Showing records the selection reason, checks for an ad
 * and passes the current activity to the subclass.
 */
package pellevan.saykit.core

import android.app.Activity
import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.ResponseInfo
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import pellevan.shared.util.asString
import kotlin.math.roundToInt
import kotlin.time.Duration

internal abstract class BaseAdLoader(
    override val adUnitId: String,
    @JvmField protected val adContext: ComponentScope,
) : AdHandle,
    BaseAdProvider,
    ComponentScope by adContext {

    /**
     * Keeps one load in flight, so loadParams and requestTime belong to the request whose result
     * is awaited.
     */
    private val mutex = Mutex()

    protected abstract val tag: String
    protected abstract val format: AdFormat

    /**
     * tryEmit never suspends: past 8 buffered events the oldest is dropped, and an event emitted
     * while nothing collects is lost.
     */
    override val events = MutableSharedFlow<ConsentMarker>(
        extraBufferCapacity = 8,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    val eventFlow = events.asSharedFlow()

    protected var adInfo: AdInfo? = null

    /**
     * Same field as adInfo; assigning it replaces the ad that showing and revenue handling act on.
     */
    override var loadedAd: AdInfo?
        get() = adInfo
        set(value) { adInfo = value }

    protected var listener: PurchaseSortMode? = null

    protected var loadParams: LoadOptions? = null

    private var requestTime: Duration = Duration.ZERO

    private var loadedTime: Duration = Duration.ZERO

    override fun isLoaded() = hasAd()

    override suspend fun load(options: LoadOptions): LoadOutcome = loadAd(options)

    /** The selection reason of the ad being shown, for its Displayed event. */
    val selectionReason: PurchaseSortMode? get() = listener

    /** A paid event of the shown ad: its revenue is added and Shown is emitted. */
    fun onPaidEvent(value: AdValue) = onRevenuePaid(value)

    /** The shown ad failed to show: DisplayFailed, and the ad is dropped. */
    fun onShowFailed(e: AdError) = onFailedToShow(e)

    protected abstract fun hasAd(): Boolean

    /**
     * Set once by awaitReady; loadAdSuspend throws until it is true.
     */
    private var initialized = false

    private fun initIfNeeded() {
        if (initialized) return
        initialized = true

        logger.logDebug("[$tag] initIfNeeded adUnitId=$adUnitId")
    }

    override suspend fun awaitReady() {
        initIfNeeded()
    }

    protected abstract suspend fun loadAdRequest(adRequest: AdRequest)

    suspend fun loadAd(
        options: LoadOptions,
    ): LoadOutcome {
        return loadAdSuspend(options)
    }

    override suspend fun showAd(
        placement: String,
        listener: PurchaseSortMode,
    ) {
        showAdSuspend(placement, listener)
    }

    private suspend fun loadAdSuspend(
        options: LoadOptions,
    ): LoadOutcome {
        return mutex.withLock {
            if (!initialized) error("Loader is not initialized")

            loadParams = options
            // A start time passed in options takes precedence over the current clock.
            requestTime = options.loadStartTime ?: currentDuration.value
            val request = buildRequest(options)
            // onStart issues the request only after collection has begun, so a result emitted
            // straight from the callback is not missed; first then stops at the first Loaded or
            // LoadFailed, skipping Shown and DisplayFailed.
            eventFlow
                .onStart { loadAdRequest(request) }
                .filter { it is AdEvent.Loaded || it is AdEvent.LoadFailed }
                .first().let { e ->
                    when (e) {
                        is AdEvent.Loaded -> LoadSuccess(e.adInfo)
                        is AdEvent.LoadFailed -> LoadFailure(
                            e.error,
                            LoadRequestInfo(options.floor, options.floorIndex, options.fetchId, options.payload, options.unitType),
                        )
                        else -> error("Unexpected event: $e")
                    }
                }
        }
    }

    private suspend fun showAdSuspend(
        placement: String,
        listener: PurchaseSortMode,
    ) {
        // Stored before the ad check, so selectionReason follows the latest call even when nothing
        // is shown.
        this.listener = listener
        // Without an ad, the failure is logged and tracked as sk_error and the call returns
        // without throwing.
        if (hasAd().not()) {
            val logMessage = "[$tag][show] missing ad to show for id=${adUnitId}"
            logger.logError(logMessage)
            analytics.trackEvent("sk_error", message = logMessage)
            return
        }

        // Suspends until an activity is available; the tracker must be a DefaultActivityTracker or
        // the cast throws ClassCastException.
        val activity = awaitActivity((activityTracker as DefaultActivityTracker).activityFlow)
        presentAd(activity)
    }

    protected abstract suspend fun presentAd(activity: Activity)

    override fun destroy() {}

    fun buildRequest(params: LoadOptions): AdRequest {
        // Example: a floor of 0.125 becomes 12.5 and rounds to 13 cents; a null floor stores a
        // null value under rusd.
        val networkExtras = Bundle().apply {
            // Floor is sent in cents
            putString("rusd", params.floor?.let { (it * 100).roundToInt() }?.asString)
            // Extras go in after rusd, in insertion order and as toString values, so an extra
            // named rusd replaces the floor.
            for ((key, value) in extras) {
                putString(key, value.toString())
            }
        }

        return AdRequest
            .Builder()
            .addNetworkExtrasBundle(AdMobAdapter::class.java, networkExtras)
            .build()
    }

    /**
     * Kept across every load of this loader; putExtra with an existing key overwrites the value.
     */
    private val extras = LinkedHashMap<String, Any>()

    override fun putExtra(key: String, value: Any) {
        extras[key] = value
    }

    /**
     * Called by subclasses on load; the Loaded event it emits is what completes the waiting
     * loadAdSuspend.
     */
    protected fun onLoaded(info: ResponseInfo) {
        logger.logDebug("[$tag][onLoaded] id=${adUnitId} adInfo=$info")
        loadedTime = currentDuration.value
        val adType = when (format) {
            AdFormat.Interstitial -> AdType.Interstitial
            AdFormat.Rewarded -> AdType.Rewarded
        }
        // Without loadParams the AdInfo falls back to DefaultIndex, fetchId 0, null floor fields
        // and no price estimate.
        val info = AdmobAdData(
            adUnitId = adUnitId,
            adType = adType,
            info = info,
            priceEstimate = loadParams?.let { PriceEstimate(enabled = it.isBadCpmFilterEnabled, coefficient = it.badCpmFilterCoefficient, unitType = it.unitType, floor = it.floor, networks = it.badCpmFilterNetworks) }
        ).let { adData ->
            AdInfo(
                ad = adData,
                adUnitType = loadParams?.unitType ?: DefaultIndex(),
                fetchId = loadParams?.fetchId ?: 0,
                loadStartTime = requestTime,
                loadEndTime = loadedTime,
                floor = loadParams?.floor,
                floorIndex = loadParams?.floorIndex,
                payload = loadParams?.payload,
                floorCoefficient = loadParams?.floorCoefficient,
                postBidNetworkCoefficient = loadParams?.postBidNetworkCoefficient,
            )
        }
        adInfo = info
        events.tryEmit(AdEvent.Loaded(info))
    }

    /**
     * Leaves adInfo untouched, so a previously loaded ad stays available after a failed load.
     */
    protected fun onLoadFailed(e: LoadAdError) {
        logger.logDebug("[$tag][onLoadFailed] id=${adUnitId} error=$e")
        events.tryEmit(AdEvent.LoadFailed(LoadErrorEvent(e, adUnitId)))
    }

    protected fun onFailedToShow(e: AdError) {
        // DisplayFailed is emitted only when an ad is held; requestInfo is null if no load has
        // run.
        val adInfo = requireAdInfo("onFailedToShow")
        if (adInfo != null) {
            val requestInfo = loadParams?.let {
                LoadRequestInfo(it.floor, it.floorIndex, it.fetchId, it.payload, it.unitType)
            }
            events.tryEmit(
                AdEvent.DisplayFailed(LoadErrorEvent(e, adUnitId), adInfo, requestInfo, currentDuration.value)
            )
        }
        // Cleared in both cases, so later paid or show-failure callbacks find no ad.
        this.adInfo = null
    }

    protected fun onRevenuePaid(value: AdValue) {
        logger.logDebug("[$tag][onRevenuePaid] id=$adUnitId, valueMicros=${value.valueMicros}, valuePrecision=${value.precisionType}")
        val adInfo = requireAdInfo("onRevenuePaid") ?: return
        // Read before the revenue is added, so Shown carries the CPM as it was before this
        // payment.
        val eCpm = adInfo.ad.getEffectiveCPM()
        // Micros are converted to currency units: 1_500_000 becomes 1.5.
        adInfo.ad.addAdRevenue(value.valueMicros / 1_000_000.0, revenuePrecision(value))
        this.adInfo = adInfo
        events.tryEmit(AdEvent.Shown(adInfo, eCpm))
    }

    /**
     * Returns adInfo unchanged; when it is null a warning is logged and tracked as sk_warning
     * before callers get null.
     */
    override fun requireAdInfo(context: String) = adInfo.also { adInfo ->
        if (adInfo == null) {
            val message = "[$tag][$context] missing adInfo for id=$adUnitId"
            logger.logWarning(message)
            analytics.trackEvent("sk_warning", message = message)
        }
    }
}
