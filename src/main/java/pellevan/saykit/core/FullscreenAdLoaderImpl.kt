package pellevan.saykit.core

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.ConcurrentHashMap

/**
 * Loads the ads of one full-screen format through the config's waterfall (the format's base
 * loaders: ad unit, mediation, floors) and shows them. A fetch walks the waterfall step by step
 * and stops at the first ad that loads: a step with floors asks for an ad at each floor in turn,
 * a step without floors asks once. Units keep their ad until it is shown; a fetch with an ad in
 * hand loads again only as the fetch type says. Fetches run one at a time. The units' events
 * come out of events, with a LoadErrorEvent when a whole fetch found no ad.
 */
internal class FullscreenAdLoaderImpl(
    private val format: AdFormat,
    private val dependencies: FullscreenLoaderDependencies,
) : FullscreenAdLoader, AdShower {
    /** Set while the ads being loaded are asked for by a live update. */
    var liveFetchActive = false

    private var config: AdFullscreenConfig? = null
    private val handles = ConcurrentHashMap<String, AdHandle>()
    private val fetchMutex = Mutex()
    private val eventFlow = MutableSharedFlow<ConsentMarker>(
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    override val events = eventFlow.asSharedFlow()

    private val logTag: String
        get() = "[FullscreenAdLoader][$format]"

    override fun configure(config: AdFullscreenConfig) {
        this.config = config
    }

    /**
     * One fetch: skipped as the fetch type says when an ad is in hand, otherwise the waterfall from
     * its first step until an ad loads.
     */
    suspend fun load(fetchType: FetchType?, fetchId: Int) = fetchMutex.withLock {
        val steps = config?.baseLoaders.orEmpty()
        val type = fetchType ?: FetchType.entries.firstOrNull {
            it.id == dependencies.configProvider.config.ads_settings.fullscreen_fetch_type
        } ?: FetchType.UpgradeDefaultToFloor
        val loaded = loadedAds()
        val skip = when (type) {
            FetchType.KeepLoaded -> loaded.isNotEmpty()
            FetchType.UpgradeDefaultToFloor -> loaded.any { it.adUnitType is FloorType }
            FetchType.ReloadAll -> false
        }
        dependencies.logger.logDebug("$logTag[load] fetchType=$type, fetchId=$fetchId, steps=${steps.size}, skip=$skip")
        if (skip || steps.isEmpty()) return@withLock
        walk(steps, fetchId, AdUnitPlacement.Default)
    }

    override suspend fun loadLive(ads: List<AdInfo>, fetchId: Int) {
        val ids = ads.map { it.ad.adUnitId }.toSet()
        val steps = config?.baseLoaders.orEmpty().filter { it.id in ids }
        liveFetchActive = true
        fetchMutex.withLock { walk(steps, fetchId, AdUnitPlacement.Live) }
    }

    private suspend fun walk(steps: List<MediationConfig>, fetchId: Int, placement: AdUnitPlacement) {
        val startTime = dependencies.currentDuration.value
        var lastError: AdError3? = null
        var floorSteps = 0
        var defaultSteps = 0
        for (step in steps) {
            val handle = handleFor(step)
            val floors: List<Float?> = step.floors?.takeIf { it.isNotEmpty() } ?: listOf(null)
            val unitType = if (step.floors.isNullOrEmpty()) DefaultIndex(defaultSteps++) else FloorType(floorSteps++)
            if (handle.isLoaded()) return
            for ((index, floor) in floors.withIndex()) {
                val options = LoadOptions(
                    unitType = unitType,
                    fetchStartTime = startTime,
                    floor = floor,
                    floorIndex = if (floor != null) index else null,
                    floorCoefficient = floor,
                    payload = config?.payload,
                    isBadCpmFilterEnabled = step.badCpmFilter?.enabled,
                    badCpmFilterCoefficient = step.badCpmFilterCoefficient,
                    badCpmFilterNetworks = step.badCpmFilterNetworks,
                    fetchId = fetchId,
                )
                when (val result = handle.load(options)) {
                    is LoadSuccess -> {
                        if (placement != AdUnitPlacement.Default) {
                            handle.loadedAd = result.adInfo.copy(placement = placement)
                        }
                        return
                    }
                    is LoadFailure -> lastError = result.error
                }
            }
        }
        lastError?.let { eventFlow.tryEmit(LoadErrorEvent(it)) }
    }

    /** The unit of a waterfall step, made once per ad unit; its events go out with the loader's. */
    private suspend fun handleFor(step: MediationConfig): AdHandle {
        handles[step.id]?.let { return it }
        val handle = dependencies.registry.resolveContent(step.mediationType).createAdapter(format, step.id)
        handle.awaitReady()
        handles[step.id] = handle
        dependencies.scope.launch { handle.events.collect { eventFlow.emit(it) } }
        return handle
    }

    override fun loadedAds(): List<AdInfo> = handles.values.mapNotNull { it.loadedAd }

    override fun isReady(): Boolean = loadedAds().isNotEmpty()

    override fun isSkipped(): Boolean = config?.baseLoaders.isNullOrEmpty()

    /**
     * The loaded ad that earns most. Several ads of the same revenue give Priority, several with
     * one best HighestRevenue, a single ad NothingElse.
     */
    override fun select(isRewardReplace: Boolean, validate: Boolean): AdSelectionResult? {
        if (validate) {
            handles.values.forEach { it.destroy() }
        }
        val ads = loadedAds()
        val best = ads.maxWithOrNull(AdInfo.revenueComparator) ?: return null
        val reason = when {
            ads.size == 1 -> PurchaseSortMode.NothingElse
            ads.any { it !== best && adRevenue(it.ad) == adRevenue(best.ad) } -> PurchaseSortMode.Priority
            else -> PurchaseSortMode.HighestRevenue
        }
        return AdSelectionResult(listOf(AdSelection(best)), reason)
    }

    /**
     * Shows the first of the chosen ads on the current activity; an ad whose unit no longer holds
     * it is not shown.
     */
    override fun show(ads: List<AdSelection>, reason: PurchaseSortMode, placement: String, onShow: (AdSelection) -> Unit) {
        val selection = ads.firstOrNull() ?: return
        val handle = handles[selection.adInfo.ad.adUnitId]
        if (handle == null || !handle.isLoaded()) {
            dependencies.logger.logWarning("$logTag[show] no ready unit for ${selection.adInfo.ad.adUnitId}")
            return
        }
        onShow(selection)
        dependencies.scope.launch { handle.showAd(placement, reason) }
    }
}
