/*
 * Drives one ad unit through the MaxAdListener callbacks and republishes them as events. load()
 * stores the request options, calls release() once subscribed to eventChannel, and suspends until
 * a Loaded or LoadErrorEvent arrives. The callbacks wrap each MaxAd in MaxAdData and an AdInfo,
 * keep the current ad in loadedAd, and push display, hide, click, revenue, reload and failure
 * events that consumers read through events. awaitReady() must run before load(), because load
 * throws until the subclass reports isInitialized. The options from the latest load are shared
 * state that every later PriceEstimate and AdInfo is built from.
 */
package pellevan.saykit.core

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import pellevan.shared.util.asString
import kotlin.time.Duration

/**
 * Base class from which all ad loaders derive. Handles ad loading process, callbacks and stores most recently loaded ad.
 */
internal abstract class BaseAdLoader2(
    override val adUnitId: String,
    private val delegate: ComponentScope,
) : MaxAdListener, ComponentScope by delegate, AdHandle {
    /**
     * Sort mode from the latest showAd call; it is attached to the DisplayedEvent that follows.
     */
    private var activityHolder: PurchaseSortMode? = null
    /**
     * Options of the latest load; null before the first load, in which case callbacks build
     * MaxAdData with no PriceEstimate.
     */
    @JvmField protected var options: LoadOptions? = null
    override var loadedAd: AdInfo? = null
    /**
     * Serializes load calls so that two loads never wait on the same outcome event.
     */
    private val loadMutex = Mutex()
    private var loadStartTime: Duration = Duration.ZERO
    private var lastLoadTime: Duration = Duration.ZERO

    /**
     * Has no replay, so only collectors already subscribed see an event; with 8 extra slots and
     * DROP_OLDEST, tryEmit never fails and a slow collector loses the oldest events first.
     */
    @JvmField protected val eventChannel = MutableSharedFlow<ConsentMarker>(
        extraBufferCapacity = 8,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    override val events: Flow<ConsentMarker> = eventChannel.asSharedFlow()

    abstract val logTag: String
    abstract val isInitialized: Boolean
    abstract val isBusy: Boolean

    abstract fun initAdUnit(adUnitId: String)

    abstract fun release()

    abstract fun setConfig(key: String, value: String?)

    abstract fun applyProperty(key: String, value: Any)

    abstract fun setRevenueListener(listener: (MaxAd) -> Unit)

    abstract fun setReloadListener(listener: (MaxAd, MaxAd) -> Unit)

    abstract fun presentAd(activity: Activity, adUnitId: String)

    override suspend fun awaitReady() {
        initIfNeeded()
    }

    override fun putExtra(key: String, value: Any) {
        applyProperty(key, value)
    }

    /**
     * Waits for the current activity and presents the ad there.
     */
    override suspend fun showAd(name: String, sortMode: PurchaseSortMode) {
        activityHolder = sortMode
        val activity: Activity = awaitActivity(activityProvider().currentActivity)
        presentAd(activity, name)
    }

    /**
     * Throws unless awaitReady (via initIfNeeded) has initialized the ad unit.
     */
    override suspend fun load(options: LoadOptions): LoadOutcome = loadMutex.withLock {
        if (!isInitialized) throw IllegalStateException("Loader is not initialized")
        logger.logDebug("[$logTag][load] options=$options")
        this.options = options
        // Uses the caller's fetch start time when given, otherwise the current time, as the load
        // start copied into AdInfo by createAdInfo.
        loadStartTime = options.fetchStartTime ?: currentDuration.value
        setConfig("jC7Fp", options.floor?.asString)
        // Waits for the first load outcome after the request was started
        val event = eventChannel
            .onSubscription { release() }
            .filter { it is Loaded || it is LoadErrorEvent }
            .first()
        // The else branch cannot be reached, since the filter lets through only Loaded and
        // LoadErrorEvent.
        when (event) {
            is Loaded -> LoadSuccess(event.adInfo)
            is LoadErrorEvent -> LoadFailure(
                event.error,
                AdErrorExtra(
                    options.floor,
                    options.floorIndex,
                    options.fetchId,
                    options.payload,
                    options.unitType,
                ),
            )
            else -> throw IllegalStateException("Unexpected event: $event")
        }
    }

    /**
     * Idempotent: once the subclass reports isInitialized, later calls return at once, so the
     * listeners are installed only once.
     */
    private fun initIfNeeded() {
        if (isInitialized) return
        logger.logDebug("[$logTag][initIfNeeded] adUnitId=$adUnitId")
        initAdUnit(adUnitId)
        setConfig("disable_auto_retries", "true")
        setRevenueListener { ad ->
            val previousRevenue = loadedAd?.ad?.let { it.revenueValue ?: it.revenueAmount } ?: 0.0
            val adData = loadedAd?.ad ?: MaxAdData(
                ad,
                options?.let {
                    PriceEstimate(it.isBadCpmFilterEnabled, it.badCpmFilterCoefficient, it.unitType, it.floor, it.badCpmFilterNetworks)
                },
                adUnitId,
            )
            adData.reportRevenue(ad.revenue, ad.revenuePrecision)
            val current = loadedAd
            // With no loaded ad, the fallback AdInfo built below is emitted but not stored in
            // loadedAd.
            if (current != null) {
                current.ad = adData
            }
            val adInfo = current ?: getLoadedAdOrFallback(adData, "onAdRevenue")
            eventChannel.tryEmit(AdRevenuePaid(adInfo, previousRevenue))
        }
        setReloadListener { ad, newAd -> handleRevenue(ad = ad, newAd = newAd) }
    }

    /**
     * Handles a reload callback: the new MaxAd inherits fetch id, floor, payload and coefficients
     * from the previous AdInfo, with no load start and now as the load time; without a previous ad
     * it is built like a fresh load.
     */
    fun handleRevenue(ad: MaxAd, newAd: MaxAd) {
        logger.logDebug("[$logTag][onAdReloaded] expiredAd=$ad newAd=$newAd")
        val prevAd = loadedAd
        val now = currentDuration.value
        val estimate = options?.let {
            PriceEstimate(it.isBadCpmFilterEnabled, it.badCpmFilterCoefficient, it.unitType, it.floor, it.badCpmFilterNetworks)
        }
        val updatedMaxAd = MaxAdData(newAd, estimate, adUnitId)
        val adInfo: AdInfo = when {
            prevAd != null -> AdInfo(
                updatedMaxAd,
                prevAd.adUnitType,
                prevAd.fetchId,
                null,
                now,
                prevAd.floor,
                prevAd.floorIndex,
                prevAd.payload,
                prevAd.floorCoefficient,
                prevAd.postBidNetworkCoefficient,
                prevAd.multiAdInfo,
            )
            else -> createAdInfo(updatedMaxAd)
        }
        loadedAd = adInfo
        eventChannel.tryEmit(AdReloaded(prevAd, adInfo))
    }

    /**
     * Fills unset options with defaults, for example DefaultIndex and fetchId 0 when no load has
     * run yet; multiAdInfo is always null here.
     */
    fun createAdInfo(ad: AdInfo2): AdInfo {
        val options = options
        val unitType = options?.unitType ?: DefaultIndex()
        val fetchId = options?.fetchId ?: 0
        return AdInfo(
            ad,
            unitType,
            fetchId,
            loadStartTime,
            lastLoadTime,
            options?.floor,
            options?.floorIndex,
            options?.payload,
            options?.floorCoefficient,
            options?.postBidNetworkCoefficient,
            null,
        )
    }

    override fun isLoaded(): Boolean = isBusy

    /**
     * Drops the loaded ad once the loader is no longer ready
     */
    override fun destroy() {
        // Keeps the ad while isBusy is true; otherwise drops it.
        if (!isBusy && loadedAd != null) {
            logger.logWarning("[$logTag][clearOutdatedAdIfAny] Removing ad=${loadedAd?.ad?.adUnitId} since loader is not ready")
            loadedAd = null
        }
    }

    override fun onAdDisplayed(ad: MaxAd) {
        val estimate = options?.let {
            PriceEstimate(it.isBadCpmFilterEnabled, it.badCpmFilterCoefficient, it.unitType, it.floor, it.badCpmFilterNetworks)
        }
        val maxAdData = MaxAdData(ad, estimate, adUnitId)
        // Prefers the stored AdInfo so the event keeps the load metadata; the fresh MaxAdData is
        // used only to build a fallback.
        val adInfo = getLoadedAdOrFallback(maxAdData, "onAdDisplayed")
        eventChannel.tryEmit(DisplayedEvent(adInfo, activityHolder, currentDuration.value))
    }

    override fun onAdHidden(ad: MaxAd) {
        val estimate = options?.let {
            PriceEstimate(it.isBadCpmFilterEnabled, it.badCpmFilterCoefficient, it.unitType, it.floor, it.badCpmFilterNetworks)
        }
        val maxAdData = MaxAdData(ad, estimate, adUnitId)
        val adInfo = getLoadedAdOrFallback(maxAdData, "onAdHidden")
        eventChannel.tryEmit(AdHidden(adInfo, currentDuration.value))
        // Cleared after emitting so the AdHidden event still carries the shown ad.
        loadedAd = null
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        val maxErrorData = AdError2(error, this.adUnitId)
        val prevAd = loadedAd
        // With an ad already held, the failure is reported as a failed reload and the held ad is
        // dropped.
        if (prevAd != null) {
            loadedAd = null
            eventChannel.tryEmit(ReloadFailed(maxErrorData, prevAd))
            return
        }
        // This is the failure outcome that a pending load() waits for.
        eventChannel.tryEmit(LoadErrorEvent(maxErrorData))
    }

    override fun onAdClicked(ad: MaxAd) {
        val estimate = options?.let {
            PriceEstimate(it.isBadCpmFilterEnabled, it.badCpmFilterCoefficient, it.unitType, it.floor, it.badCpmFilterNetworks)
        }
        val maxAdData = MaxAdData(ad, estimate, adUnitId)
        eventChannel.tryEmit(AdClicked(maxAdData, currentDuration.value))
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        val estimate = options?.let {
            PriceEstimate(it.isBadCpmFilterEnabled, it.badCpmFilterCoefficient, it.unitType, it.floor, it.badCpmFilterNetworks)
        }
        val maxAdData = MaxAdData(ad, estimate, adUnitId)
        val adInfo = getLoadedAdOrFallback(maxAdData, "onAdDisplayFailed")
        val loadErrorExtra = options?.let {
            AdErrorExtra(it.floor, it.floorIndex, it.fetchId, it.payload, it.unitType)
        }
        val maxErrorData = AdError2(error, this.adUnitId)
        eventChannel.tryEmit(DisplayFailed2(maxErrorData, adInfo, loadErrorExtra, currentDuration.value))
        // Drops the held ad after the failure event unless isBusy is still true.
        destroy()
    }

    override fun onAdLoaded(ad: MaxAd) {
        // Recorded as the last load time that createAdInfo copies into the new AdInfo.
        lastLoadTime = currentDuration.value
        val estimate = options?.let {
            PriceEstimate(it.isBadCpmFilterEnabled, it.badCpmFilterCoefficient, it.unitType, it.floor, it.badCpmFilterNetworks)
        }
        val maxAdData = MaxAdData(ad, estimate, adUnitId)
        val adInfo = createAdInfo(maxAdData)
        loadedAd = adInfo
        eventChannel.tryEmit(Loaded(adInfo))
    }

    /**
     * The fallback is built from current options and not stored, so repeated calls with no loaded
     * ad log and track a warning each time.
     */
    fun getLoadedAdOrFallback(ad: AdInfo2, methodName: String): AdInfo =
        loadedAd ?: run {
            val message =
                "[$logTag][$methodName] adInfo not found for id=${ad.adUnitId}, creating fallback"
            logger.logWarning(message)
            tracker.log("sk_warning", message = message)
            createAdInfo(ad)
        }
}
