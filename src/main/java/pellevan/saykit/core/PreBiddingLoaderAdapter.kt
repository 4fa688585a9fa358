/*
 * Runs the pre-bidding ad loader for one ad format. startLoader resolves a mediation adapter and
 * keeps one AdHandle per config id in loaders, and loadAll tries the configured floors on that
 * handle until one yields an ad. initIfNeeded must receive a non-null item first, or loadAll does
 * nothing. Each loadAll re-reads the format's config and re-runs startLoader, so currentItem
 * follows the latest config. canLoad checks that item and retryAllowed, which collectLoadTriggers
 * sets.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration
import pellevan.saykit.core.BooleanFlags.isEnabled

internal class PreBiddingLoaderAdapter(
    private val placement: AdFormat,
    private val context: PreBiddingDependencies,
) : SdkDependencies by context {

    var initialized = false

    private var currentItem: PreBidding? = null
    private var retryAllowed = false

    private var loadStartTime: Duration = Duration.ZERO
    /**
     * Emitting never suspends: up to 8 undelivered events are buffered, and beyond that the oldest
     * is dropped. With no replay, events sent while nobody collects are lost.
     */
    private val eventFlow = MutableSharedFlow<AdioEvent>(extraBufferCapacity = 8, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Keyed by the config item id that startLoader used; a loader is added at most once per id and
     * nothing here removes it.
     */
    val loaders: ConcurrentHashMap<String, AdHandle> = ConcurrentHashMap()
    val events = eventFlow.asSharedFlow()

    suspend fun initIfNeeded(item: PreBidding?) {
        logger().logDebug("[AdPreBiddingLoaderAdapter][$placement][initIfNeeded] item=$item")
        // A null item leaves initialized false, so a later call with a real item can still start
        // the loader.
        if (item == null) return
        if (initialized) return
        initialized = true
        startLoader(item)
    }

    fun canLoad(checkAwait: Boolean): Boolean {
        val config = currentItem?.config

        // Without a current item (none yet, or disabled by config), iirEnabled defaults to false
        // and awaitBeforeShow to true. So canLoad(true) returns false, and canLoad(false) returns
        // false until a load trigger has set retryAllowed.
        val iirEnabled = config?.iirEnabled?.enabled ?: false
        val awaitBeforeShow = config?.awaitBeforeShow?.enabled ?: true

        if (checkAwait && !iirEnabled) {
            return false
        }

        if (awaitBeforeShow && !retryAllowed) {
            return false
        }
        return true
    }

    suspend fun loadAll(fetchId: Int): AdInfo? {
        if (!initialized) return null
        logger().logDebug("[AdPreBiddingLoaderAdapter][$placement][load]")
        loadStartTime = currentDuration.value

        // A format without prebidding_config ends the load with null.
        val config = (storage() as RemoteConfigStore).config2[placement].prebidding_config ?: run {
            return null
        }

        // Re-running startLoader picks up a changed or disabled config; if it is disabled,
        // currentItem becomes null and the lookup below returns null.
        startLoader(config)

        val loader = loaders[currentItem?.id ?: return null] ?: return null
        if (loader.isLoaded()) {
            logger().logDebug("[AdPreBiddingLoaderAdapter][$placement][load] Ad is already loaded and ready in loader ${loader.getAdUnitId()}. Skipping.")
            return loader.getLoadedAd()
        }

        // The start delay only applies when the loader does not already hold an ad.
        config.start_delay?.let {
            logger().logDebug("[AdPreBiddingLoaderAdapter][$placement][load] Applying startDelay $it before loader start")
            delay(it)
        }

        // Without configured floors a single load without a floor is made.
        val floors = config.floors ?: listOf(null)

        // Floors are tried in config order and the first ad wins. Example: floors [3.0, 1.5, 0.5]
        // load first at 3.0 with index 0. A failure waits floor_delay and then tries 1.5 with
        // index 1. A failure at 0.5 reports sk_external_ad_error, and the loop ends with null.
        for ((i, floor) in floors.withIndex()) {
            val isLastFloor = i == floors.lastIndex
            val ad = loadAd(loader, floor, if(floor!=null) i else null, isLastFloor, config.floor_delay, config.bad_cpm_filter?.enabled, config.bad_cpm_filter_coefficient, config.bad_cpm_filter_networks, fetchId) ?: continue
            return ad
        }
        return null
    }

    suspend fun show(adInfo: AdInfo, placement: String, mode: PurchaseSortMode) {
        // The parameter placement shadows the format property, hence this.placement in the
        // messages. The lookup by unit id finds a loader only if that id equals the item id it was
        // stored under.
        val loader = loaders[adInfo.ad.getAdUnitId()]
        if (loader?.isLoaded() == true) {
            loader.loadAd(impressionDataBuilder().buildPayload(placement, adInfo.floor, null), mode)
            return
        }
        logger().logWarning("[AdPreBiddingLoaderAdapter][${this.placement}][show] Ad is not ready, placement=$placement")
        analytics().track(
            "sk_error",
            data = "Can’t find actual pre bid ${this.placement.label} loader for adUnit=${adInfo.ad.getAdUnitId()}"
        )
    }

    private suspend fun loadAd(
        loader: AdHandle,
        floor: Float?,
        floorIndex: Int?,
        isLastFloor: Boolean,
        floorDelay: Long?,
        isBadCpmFilterEnabled: Boolean?,
        badCpmFilterCoefficient: Long?,
        badCpmFilterNetworks: List<String>?,
        fetchId: Int
    ): AdInfo? {
        val options = LoadOptions(
            unitType = PreBiddingType.INSTANCE,
            fetchStartTime = loadStartTime,
            floor = floor,
            floorIndex = floorIndex,
            isBadCpmFilterEnabled = isBadCpmFilterEnabled,
            badCpmFilterCoefficient = badCpmFilterCoefficient,
            badCpmFilterNetworks = badCpmFilterNetworks,
            fetchId = fetchId
        )
        // Start of this floor's attempt, used for no-fill timing; loadStartTime marks the start of
        // the whole loadAll.
        val loadStartedAt = currentDuration.value
        val loaderResult = loader.showAd(options)
        return when (loaderResult) {
            is LoadSuccess -> loaderResult.adInfo
            is Failure2 -> {
                // On the last floor the whole fetch has failed, so the error event's duration
                // counts from loadStartTime and no floor delay follows.
                if (isLastFloor) {
                    val loadTime = timeDiffer.getDiff(loadStartTime).inWholeMilliseconds
                    analytics().track(
                        "sk_external_ad_error",
                        duration = loadTime.toInt(),
                        format = placement.code,
                        type = adUnitTypeCode(PreBiddingType.INSTANCE),
                        data = serializeAdError(
                            error = loaderResult.error,
                            extra = loaderResult.extra
                        )
                    )
                    return null
                }
                val error = loaderResult.error
                // A no-fill event for a non-last floor is sent only when isCached() is true and
                // the runtime config's disable_no_fill_events flag is off. Its duration covers
                // only this floor.
                if (error.isCached()) {
                    val runtime = (remoteConfigProvider() as RemoteConfigProviderImpl).config.runtime
                    if (!isEnabled(runtime.disable_no_fill_events)) {
                        val loadTime = timeDiffer.getDiff(loadStartedAt).inWholeMilliseconds
                        analytics().track(
                            "sk_external_no_fill",
                            duration = loadTime.toInt(),
                            format = placement.code,
                            type = adUnitTypeCode(PreBiddingType.INSTANCE),
                            data = serializeAdError(
                                error = loaderResult.error,
                                extra = loaderResult.extra
                            )
                        )
                    }
                }
                floorDelay?.let {
                    delay(it)
                }
                null
            }
        }
    }

    private suspend fun startLoader(item: PreBidding) {
        item.disabled?.let { disabled ->
            if (disabled.enabled) {
                logger().logDebug("[AdPreBiddingLoaderAdapter][$placement] PreBidding loader was disabled by config.")
                currentItem = null
                return
            }
        }

        // currentItem is set before the duplicate check, so a config with a known id switches back
        // to its existing loader without creating a new one.
        currentItem = item

        if (loaders.containsKey(item.id)) return

        val adiveryUnitAdapter = adapterRegistry() as AdDelegate
        val mediationType = item.mediationType
        val adapter = adiveryUnitAdapter.resolveContent(mediationType)
        val loader = adapter.createHandle(placement, item.id)
        // The loader is registered in loaders only after awaitReady returns and its collector is
        // launched, so a loadAll that awaits this call finds it ready.
        loader.awaitReady()

        // One collector coroutine is launched per new loader in the scope from getScope, with this
        // adapter passed to it.
        scope().launch {
            ConfigFlowCollector2(loader, this@PreBiddingLoaderAdapter)()
        }
        loaders[item.id] = loader
    }

    private fun logger() = getLogger()

    private fun storage() = getStorage()

    private fun scope() = getScope()

    private fun analytics() = getAnalytics()

    private fun impressionDataBuilder() = getBannerSettings()

    private fun adapterRegistry() = context.getAdapterRegistry()

    private fun remoteConfigProvider(): Any = RemoteConfigProvider

    /** A unit type's code in analytics events, e.g. "pre_bid". */
    private fun adUnitTypeCode(type: SuffixedName): String = type.name()

    private fun serializeAdError(error: AdError3, extra: AdErrorExtra): String = AdErrorSerializer.toJson(error, extra, false)

    /**
     * A pre-bidding event: the time it took, the format, the unit type and the details (the error,
     * or the text).
     */
    private fun EventLogger.track(name: String, duration: Int = 0, format: String? = null, type: String? = null, data: String? = null) =
        trackEvent(name, value1 = duration.toLong(), extra1 = data, extra2 = format, tag = type)

    /** Where the pre-bidding unit's events go (the adapter's event flow, ConfigFlowCollector2). */
    val eventSink: FlowCollector<AdioEvent> get() = eventFlow

    /** Starts the pre-bidding loader of the format's config (once). */
    suspend fun init(item: PreBidding?) = initIfNeeded(item)

    /**
     * A base load has started: from now on a pre-bidding ad that has to wait for it (awaitBeforeShow)
     * may be shown.
     */
    suspend fun collectLoadTriggers(triggers: Flow<Unit>) = triggers.collect { retryAllowed = true }

    /** The pre-bidding load of the first fetch: the ad, or null. */
    suspend fun preload(fetchId: Int): AdInfo? = loadAll(fetchId)

    /** The pre-bidding load after the base round loaded sourceAd (pre-bidding floors do not depend on it). */
    suspend fun load(sourceAd: AdInfo, fetchId: Int): AdInfo? = loadAll(fetchId)
}
