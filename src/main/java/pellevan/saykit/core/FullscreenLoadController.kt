/*
 * Drives the loading and selection of one fullscreen ad format over four loader groups: a base
 * waterfall held in loadersByAdUnit, plus the pre-bidding, post-bidding and lite adapters. A fetch
 * from load, loadLive or loadByIds passes through initIfNeeded, fetchBase or fetchByIds and
 * loadLoaders into loadNext, which walks loadOrder by loaderIndex and floorIndex. loadWithFloor
 * turns a loader's result into onAdLoaded, which hands the ad to the external loaders, or into
 * onAdLoadFailure, which retries with backoff or moves on through floors and steps. The waterfall
 * position, the backoff state, loadInProgress and the jobs are shared mutable fields that each
 * step reads and resets. configure has to come first, so that load and loadLive can run
 * initIfNeeded before fetching.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow
import com.google.gson.JsonObject

import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Serves one format (adType) and takes every getX dependency (logger, scope, remote config,
 * preferences, clock) from the delegated AdLoadDependencies.
 */
internal class FullscreenLoadController(
    val adType: AdFormat,
    val primaryLoaders: PreBiddingLoaderAdapter,
    @JvmField
    val secondaryLoaders: PostBiddingLoaderAdapter,
    val extraLoaders: LiteLoaderAdapter,
    val loadStats: LoadStats,
    ad: AdLoadDependencies
) : FullscreenAdLoader, AdLoadDependencies by ad, AdMarker {

    /**
     * Base waterfall loaders keyed by MediationConfig id; createLoaders adds an entry once per id
     * and never replaces it.
     */
    val loadersByAdUnit = ConcurrentHashMap<String, AdHandle>()
    /**
     * Emitted with tryEmit, so a failure report never suspends; past 8 buffered events the oldest
     * is dropped.
     */
    @JvmField
    val loadEvents = MutableSharedFlow<ConsentMarker>(
        extraBufferCapacity = 8,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    
    /**
     * Pulsed by loadNext before each base load; the three adapters collect it, and extra pulses
     * beyond 4 drop the oldest.
     */
    val loadTrigger = MutableSharedFlow<Unit>(
        extraBufferCapacity = 4,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    
    /**
     * The current waterfall, in load order; loaderIndex points into it and floorIndex into the
     * floors of that entry.
     */
    var loadOrder: List<MediationConfig> = emptyList()
    
    var loaderIndex = 0
    
    var floorIndex = 0
    
    @JvmField
    var fetchId = 0
    
    var loadStartTime: Duration = Duration.ZERO
    
    /**
     * Backoff factor for retryable errors; it doubles after each retry and is reset to 1 by
     * success, by a new waterfall or by any move to another step.
     */
    var retryDelayMultiplier = 1
    
    /**
     * Only the first fetchBase call runs the pre-bidding wait in tryPreBiddingLoad.
     */
    var firstLoad = true
    
    /**
     * The code of the last retryable error, so that a repeat of the same code retries without
     * emitting another failure event.
     */
    var lastErrorCode: Int? = null
    
    /**
     * The pending delayed retry; replacing or cancelling it keeps a stale retry from calling
     * loadNext on a reset waterfall.
     */
    var retryJob: Job? = null

    var pendingJob: Job? = null
    
    var externalLoadJob: Job? = null
    
    /**
     * An Amazon bid cached for the whole controller once a result exists, and reused for every
     * loader that asks for one.
     */
    var amazonBidResult: AmazonBidResult? = null
    
    /**
     * True while a base waterfall load is running; fetchBase and loadByIds refuse to start another
     * one while it is set.
     */
    @JvmField
    var loadInProgress = false
    
    /**
     * When set, loadExternalLoaders does nothing, so no pre-bidding or follow-up loads start from
     * a loaded ad.
     */
    var externalLoadingDisabled = false
    
    /**
     * Set once by initIfNeeded, only after it has found something to load.
     */
    var initialized = false
    /** Multi-ad rows shown in a row (the presenter counts them; the double bid caps them). */
    @JvmField
    var roundCount = 0

    /**
     * Set by every loadByIds call, even an ignored one, and reported in failure events and as "lp"
     * in no-fill events.
     */
    @JvmField
    var loadRequested = false

    var configId: String? = null

    val loadEventsFlow = loadEvents.asSharedFlow()

    private val logPrefix: String
        get() = "[AdFullscreenLoadController][$adType]"

    suspend fun loadWithFloor(loader: AdHandle, floor: Float?, item: MediationConfig) {
        // The floor index is reported only when a floor is actually used, and is null for a
        // default request.
        val currentFloorIndex: Int? = if (floor != null) floorIndex else null
        val unitType: AdUnitType
        // With a single waterfall step the type is DefaultIndex() without a count; otherwise the
        // type carries the step's position among earlier steps of the same kind.
        if (loadOrder.size == 1) {
            unitType = DefaultIndex()
        } else {
            // count the earlier waterfall steps with and without floors
            var defaultCount = 0
            var floorCount = 0
            // Example: steps [A with floors, B without, C with floors] and loaderIndex 2 give
            // floorCount 1 and defaultCount 1, and C has floors, so the type is AdMarker(1).
            for (index in 0 until loaderIndex) {
                val previous = loadOrder.getOrNull(index)
                if (previous?.floors?.isNotEmpty() == true) {
                    floorCount++
                } else {
                    defaultCount++
                }
            }
            val current = loadOrder.getOrNull(loaderIndex)
            unitType = if (current?.floors?.isNotEmpty() == true) AdMarker(floorCount) else DefaultIndex(defaultCount)
        }
        val request = LoadRequest(
            unitType,
            loadStartTime,
            floor,
            currentFloorIndex,
            configId,
            item.requestSettings?.enabled,
            item.requestTimeout,
            item.requestExtras,
            fetchId
        )
        // Each result type maps to exactly one callback: success to onAdLoaded, failure to
        // onAdLoadFailure.
        when (val result = loader.load(request)) {
            is LoadSuccess -> onAdLoaded(result.ad)
            is LoadFailure -> onAdLoadFailure(result.error, result.extra)
        }
    }

    suspend fun createLoaders(config: AdFullscreenConfig, items: List<MediationConfig>) {
        for (bidding in items) {
            val id = bidding.id
            // Ids already in the map are skipped, so repeated calls with overlapping configs never
            // build a second loader for the same ad unit.
            if (!loadersByAdUnit.containsKey(id)) {
                val loader = getRegistry().handleFor(bidding.mediationType).load(adType, id)
                loader.initialize()
                if (bidding.amazonSettings?.enabled == true) {
                    // The Amazon extra is put on the loader before its results are collected and
                    // before it enters the map.
                    loadAmazonBid(loader, config.amazonSlot)
                }
                getScope().launch { loader.collectResults(this@FullscreenLoadController) }
                loadersByAdUnit[id] = loader
            }
        }
    }

    suspend fun loadLoaders(config: AdFullscreenConfig, baseLoader: List<MediationConfig>, fetchId: Int) {
        this.fetchId = fetchId
        this.loadOrder = baseLoader
        this.configId = config.configId
        // Loaders are created before the indexes reset, so loadNext can find each entry of the new
        // order in loadersByAdUnit.
        createLoaders(config, baseLoader)
        this.loaderIndex = 0
        this.floorIndex = 0
        this.loadStartTime = getCurrentDuration().value
        // Cancels a pending retry from an earlier waterfall, which would otherwise call loadNext
        // on this new order.
        this.retryJob?.cancel()
        this.retryDelayMultiplier = 1
        this.lastErrorCode = null
        loadNext()
    }

    suspend fun loadByIds(adUnitIds: List<String>, fetchId: Int) {
        getLogger().logDebug(logPrefix + "[loadByIds] adUnitIds=$adUnitIds, fetchId=$fetchId")
        // Marked before the in-progress check, so even an ignored request counts as a requested
        // load.
        this.loadRequested = true
        if (this.loadInProgress) {
            getNetworkStatus().logEvent("sk_" + adType.key + "_fetch_ignored")
            getLogger().logDebug(logPrefix + "[loadByIds] ignored, loading in progress")
            return
        }
        // An empty id list means a full reload of the base waterfall rather than a targeted one.
        if (adUnitIds.isEmpty()) {
            fetchBase(FetchType.ReloadAll, fetchId)
        } else {
            fetchByIds(adUnitIds, fetchId)
        }
    }

    suspend fun initIfNeeded(config: AdFullscreenConfig) {
        getLogger().logDebug(logPrefix + "[initIfNeeded] config=$config")
        val baseLoaders = getRemoteConfig().config().get(adType).baseLoaders ?: emptyList()
        // Nothing to set up without base loaders or an auction debounce; initialized stays false
        // here, so a later call with a richer config can still initialize.
        if (baseLoaders.isEmpty() && config.auctionDebounceMs == null) return
        if (this.initialized) return
        this.initialized = true
        loadStats.startTime = loadStats.dependencies.getCurrentDuration().value
        // Base loaders exist before any collector starts; every adapter is initialized before its
        // trigger and result collectors are launched.
        createLoaders(config, baseLoaders)
        primaryLoaders.init(config.auctionDebounceMs)
        getScope().launch { primaryLoaders.collectLoadTriggers(loadTrigger) }
        getScope().launch { CollectFlowCoroutine2(this@FullscreenLoadController).run() }
        secondaryLoaders.init(config.postBidding)
        getScope().launch { secondaryLoaders.collectLoadTriggers(loadTrigger) }
        getScope().launch { secondaryLoaders.collectResults(this@FullscreenLoadController) }
        extraLoaders.init(config.lite)
        getScope().launch { extraLoaders.collectLoadTriggers(loadTrigger) }
        getScope().launch { extraLoaders.collectResults(this@FullscreenLoadController) }
        getScope().launch { loadEventsFlow.collect(StateTimerCollector(this@FullscreenLoadController)) }
    }

    suspend fun fetchBase(overrideType: FetchType?, fetchId: Int) {
        getLogger().logDebug(logPrefix + "[fetchBase] overrideFetchTyp=$overrideType, fetchId=$fetchId")
        // The first fetch waits for tryPreBiddingLoad to finish, which can take up to 60 s for the
        // preload plus 7 s for the post-bid result plus the configured wait.
        if (this.firstLoad) {
            this.firstLoad = false
            tryPreBiddingLoad(fetchId)
        }
        // A stored fetch_type id that matches no FetchType falls back to UpgradeDefaultToFloor.
        val fetchType = overrideType ?: run {
            val typeId = getPreferences().remoteConfig.ads_settings.fullscreen_fetch_type
            FetchType.entries.firstOrNull { it.id == typeId } ?: FetchType.UpgradeDefaultToFloor
        }
        val all = loadedAds()
        val hasEq = all.any { ad -> ad.adUnitType is AdMarker }
        val modeId = secondaryLoaders.config?.settings?.mode
        val postBidMode = PostBidMode.entries.firstOrNull { modeId != null && it.id == modeId } ?: PostBidMode.Default
        // Parsed as Default || (hasEq && fetchType != ReloadAll): in Default mode the best ad is
        // always pushed on, otherwise only when a floor ad exists and this is not a full reload.
        if (postBidMode == PostBidMode.Default || hasEq && fetchType != FetchType.ReloadAll) {
            showBestLoadedAd(fetchId)
        }
        // early exit by fetch type ordinal: 0 - any ad is loaded, 1 - a floor ad is loaded, 2 - never
        val skip = when (fetchType.ordinal) {
            0 -> all.isNotEmpty()
            1 -> all.any { ad -> ad.adUnitType is AdMarker }
            2 -> false
            else -> throw NoWhenBranchMatchedException()
        }
        if (skip) {
            getLogger().logDebug(logPrefix + "[fetchBase] Skip: Early exit condition met. FetchType: $fetchType, loadedAds: $all")
            showBestLoadedAd(fetchId)
            return
        }
        // Checked after the early exit, so a fetch that can skip still shows the best ad while a
        // load runs.
        if (this.loadInProgress) {
            logWarning(logPrefix + "[fetchBase] skip loading, already in progress")
            return
        }
        
        val cfg = getRemoteConfig().config().get(adType)
        loadLoaders(cfg, cfg.baseLoaders ?: emptyList(), fetchId)
    }

    /**
     * Base waterfall ads only; allAds adds those of the adapters.
     */
    override fun loadedAds(): ArrayList<AdInfo> {
        val list = ArrayList<AdInfo>()
        loadersByAdUnit.values.forEach { h -> h.getLoadedAd()?.let { list.add(it) } }
        return list
    }

    fun showBestLoadedAd(fetchId: Int) {
        val modeId = secondaryLoaders.config?.settings?.mode
        val postBidMode = PostBidMode.entries.firstOrNull { modeId != null && it.id == modeId } ?: PostBidMode.Default
        // In Always mode any base ad may feed the external loaders; otherwise only default
        // (unfloored) ads qualify.
        val candidates = loadedAds().filter { ad -> postBidMode == PostBidMode.Always || ad.adUnitType is DefaultIndex }
        // Nothing loaded means nothing to pass on.
        val best = candidates.maxWithOrNull(AdInfo.revenueComparator) ?: return
        loadExternalLoaders(best, fetchId)
    }

    /**
     * Base ads first, then pre-bidding, post-bidding and lite; the order matters to callers that
     * take the first match.
     */
    fun allAds(): List<AdInfo> {
        val list = ArrayList<AdInfo>()
        list.addAll(loadedAds())
        list.addAll(primaryLoaders.loaders.values.mapNotNull { it.getLoadedAd() })
        list.addAll(secondaryLoaders.loaders.values.mapNotNull { it.getLoadedAd() })
        list.addAll(extraLoaders.getLoadedAds())
        return list.toList()
    }

    fun selectAdToShow(isRewardReplace: Boolean, force: Boolean): AdSelectionResult? {
        getLogger().logDebug(logPrefix + "[selectAdToShow] isRewardReplace=$isRewardReplace, validateCache=$force")
        // With force every loader of all four groups is destroyed before the ads are gathered.
        if (force) {
            loadersByAdUnit.values.forEach { it.destroy() }
            secondaryLoaders.loaders.values.forEach { it.destroy() }
            primaryLoaders.loaders.values.forEach { it.destroy() }
            extraLoaders.loaders.values.forEach { it.destroy() }
        }
        
        val canPre = primaryLoaders.canLoad(isRewardReplace)
        // Pre-bidding ads are dropped when primaryLoaders cannot load for this kind of show.
        val filtered = allAds().filterTo(ArrayList<AdInfo>()) { ad -> !(ad.adUnitType == PreBiddingType.INSTANCE && !canPre) }
        if (filtered.isEmpty()) return null
        if (isRewardReplace) {
            // A single candidate is returned as is, with no ranking.
            if (filtered.size == 1) return AdSelectionResult(listOf(AdSelection(filtered.first())), PurchaseSortMode.NothingElse)
            pickDoubleBid(filtered, isRewardReplace = true)?.let { return it }
            val sample = filtered.maxWithOrNull(AdInfo.revenueComparator) ?: return AdSelectionResult(listOf(AdSelection(filtered.first())), PurchaseSortMode.NothingElse)
            // When another ad unit has the same CPM as the best, the mode is Priority instead of
            // HighestRevenue, to mark the tie.
            val mode = if (filtered.any { ad -> ad.ad.adUnitId != sample.ad.adUnitId && AdEventProvider.cpm(ad.ad) == AdEventProvider.cpm(sample.ad) }) PurchaseSortMode.Priority else PurchaseSortMode.HighestRevenue
            return AdSelectionResult(listOf(AdSelection(sample)), mode)
        }
        // Each ad is paired with its network config for the cap and interval rules in
        // pickByPriority.
        val asLoaders = filtered.map { AdSelection(it, getRemoteConfig().config().get(it.ad, adType)) }
        // Even a single ad must pass the cap or interval rule, so this can return null.
        if (asLoaders.size == 1) return pickByPriority(asLoaders, PurchaseSortMode.NothingElse)
        val always = asLoaders.filter { it.networkConfig?.impressionType() == ComparisonMode.Always }
        // Ads in Always comparison mode come first; if none of them passes the rules, the double
        // bid and the revenue order are tried next.
        if (always.isNotEmpty()) pickByPriority(always.sortedWith(AlwaysModeComparator()), PurchaseSortMode.HighestRevenue)?.let { return it }
        pickDoubleBid(filtered, isRewardReplace = false)?.let { return it }
        // Ordered by the reverse of AdSelection.revenueComparator; pickByPriority takes the first
        // that passes.
        return pickByPriority(asLoaders.sortedWith(AdSelection.revenueComparator.reversed()), PurchaseSortMode.HighestRevenue)
    }

    /**
     * Picks the first entry in list order that passes the impression rule; the caller's sort order
     * decides priority.
     */
    fun pickByPriority(list: List<AdSelection>, base: PurchaseSortMode): AdSelectionResult? {
        val stats = loadStats
        val format = adType
        var selected: AdSelection? = null
        if (list.isNotEmpty()) {
            // first an ad without an impression cap or with its cap already reached
            selected = list.firstOrNull { ali ->
                val network = ali.networkConfig
                // priority() acts as a minimum show count: 0 or no config passes at once, and
                // otherwise the ad passes once counts reaches it, for example priority 3 with 3
                // counted shows.
                val min = network?.priority() ?: 0
                min == 0 || (stats.counts[ali.ad.ad.adUnitId] ?: 0) >= min
            }
            if (selected == null) {
                // otherwise an ad whose interval since the last session show has passed
                val lastShow = stats.dependencies.getShowTracker().lastShowTime(format, ShowScope.Session)
                // Seconds since the last show in this session, or since loadStats.startTime when
                // none has happened.
                val elapsedSeconds = stats.dependencies.getTimeDiffer().getDiff(lastShow ?: stats.startTime).inWholeSeconds
                selected = list.firstOrNull { ali ->
                    val interval = ali.networkConfig?.minInterval()
                    // Example: interval 30 with 45 s elapsed passes; interval 0 never passes,
                    // because the range starts at 1.
                    interval != null && interval.toLong() in 1..elapsedSeconds
                }?.copy(isSafeTimeoutShow = true)
            }
        }
        // Neither rule matched any entry, so there is no selection.
        val chosen = selected ?: return null

        var mode = base
        if (base == PurchaseSortMode.HighestRevenue) {
            val price = chosen.price()
            // As in selectAdToShow, an equal price on another ad unit turns the mode into
            // Priority.
            mode = if (list.any { ali -> ali.ad.ad.adUnitId != chosen.ad.ad.adUnitId && ali.price() == price }) PurchaseSortMode.Priority else PurchaseSortMode.HighestRevenue
        }
        return AdSelectionResult(listOf(chosen), mode)
    }

    fun pickDoubleBid(ads: ArrayList<AdInfo>, isRewardReplace: Boolean): AdSelectionResult? {
        val doubleBid = extraLoaders.config?.doubleBid
        var result: AdSelectionResult? = null
        if (doubleBid != null) {
            // An unknown mode id counts as Disabled; a null maxCount becomes 0, so roundCount < 0
            // never holds and no pair is made.
            val mode = DoubleBidMode.entries.firstOrNull { it.id == doubleBid.mode } ?: DoubleBidMode.Disabled
            // by mode ordinal: 0 - always, 1 - reward replace only, 2 - except reward replace, 3 - never
            val doubleBidEnabled = when (mode.ordinal) {
                0 -> true
                1 -> isRewardReplace
                2 -> !isRewardReplace
                3 -> false
                else -> throw NoWhenBranchMatchedException()
            }
            if (doubleBidEnabled) {
                val maxCount = doubleBid.maxCount ?: 0
                if (roundCount < maxCount) {
                    val firstNetworks = doubleBid.firstNetworks ?: emptyList()
                    // The best ad from the first network list, then the best from the second list
                    // on a different ad unit; both must exist for a pair.
                    val firstAd = ads.filter { firstNetworks.contains(it.ad.network) }
                        .maxWithOrNull(AdInfo.revenueComparator)
                    val secondNetworks = doubleBid.secondNetworks ?: emptyList()
                    val secondBestAd = ads.filter { it.ad.adUnitId != firstAd?.ad?.adUnitId && secondNetworks.contains(it.ad.network) }
                        .maxWithOrNull(AdInfo.revenueComparator)
                    if (firstAd != null && secondBestAd != null) {
                        result = AdSelectionResult(
                            ads = listOf(AdSelection(firstAd), AdSelection(secondBestAd)),
                            reason = PurchaseSortMode.Double
                        )
                    }
                }
            }
        }
        if (result == null) {
            return null
        }
        // the pair must earn at least as much as the best remaining ad
        var pairRevenue = 0.0
        for (selection in result.list) {
            pairRevenue += AdEventProvider.cpm(selection.ad.ad)
        }
        val selectedIds = result.list.map { it.ad.ad.adUnitId }.toSet()
        val bestRest = ads.filter { !selectedIds.contains(it.ad.adUnitId) }.maxWithOrNull(AdInfo.revenueComparator)
        var bestRestRevenue = 0.0
        if (bestRest != null) {
            val restAd = bestRest.ad
            bestRestRevenue = restAd.exactRevenue ?: restAd.revenue
        }
        // Example: CPMs 2.0 and 1.5 sum to 3.5, which loses to a remaining ad worth 4.0, so no
        // pair is returned; with no remaining ad the threshold is 0.
        if (pairRevenue >= bestRestRevenue) {
            return result
        }
        return null
    }

    fun onAdLoaded(adInfo: AdInfo) {
        getLogger().logDebug(logPrefix + "[onAdLoaded] adInfo=$adInfo")
        // A success ends the waterfall run and clears the backoff, so the next failure retries at
        // once.
        this.loadInProgress = false
        this.primaryLoaders.initialized = true
        this.retryDelayMultiplier = 1
        this.lastErrorCode = null
        // Uses the stored fetchId of the current waterfall, not one from the result.
        loadExternalLoaders(adInfo, this.fetchId)
    }

    fun loadExternalLoaders(adInfo: AdInfo, fetchId: Int) {
        if (this.externalLoadingDisabled) return
        getLogger().logDebug(logPrefix + "[loadExternalLoaders] postBidAdSource=$adInfo")
        // Only the latest loaded ad drives the follow-up loads; an earlier job is cancelled first.
        this.externalLoadJob?.cancel()
        this.externalLoadJob = getScope().launch {
            primaryLoaders.load(adInfo, fetchId)
            // the lite and post-bidding loads, checked and retried with backoff until they pass
            RetryWithBackoff(this@FullscreenLoadController, fetchId, adInfo).run()
        }
    }

    fun logWarning(message: String) {
        getLogger().logWarning(message)
        // Sent both to the local log and as an sk_warning event.
        getNetworkStatus().log("sk_warning", reason = message)
    }

    suspend fun showAd(currentAd: AdInfo, revenue: PurchaseSortMode, placement: String) {
        // The ad's unit type picks the loader group that shows it; base waterfall ads go through
        // their own loader.
        when (currentAd.adUnitType) {
            is PreBiddingType -> this.primaryLoaders.show(currentAd, placement, revenue)
            is PostBiddingType -> this.secondaryLoaders.show(currentAd, placement, revenue)
            is LiteFormat -> this.extraLoaders.show(currentAd, placement, revenue)
            is DefaultIndex, is AdMarker -> {
                var loader = this.loadersByAdUnit[currentAd.ad.adUnitId]
                // A mapped loader that has no loaded ad is treated as missing.
                if (loader == null || !loader.isLoaded()) {
                    loader = null
                }
                if (loader == null) {
                    getLogger().logWarning(logPrefix + "[show] No ready loader found. AdUnitId=" + currentAd.ad.adUnitId + ", Placement=" + placement)
                    getNetworkStatus().log(
                        "sk_error",
                        reason = "Can’t find actual $adType loader for adUnit=${currentAd.ad.adUnitId}"
                    )
                    // Destroys whatever loader is still mapped for the unit, so its stale state
                    // does not linger.
                    this.loadersByAdUnit[currentAd.ad.adUnitId]?.destroy()
                    return
                }
                // The impression payload carries the floor and floor index the ad was loaded with.
                loader.showAd(getImpressionDataBuilder().buildPayload(placement, currentAd.floor, currentAd.floorIndex), revenue)
            }
        }
    }

    fun sendNoFillEvent(adError: AdError3, errorExtra: AdErrorExtra) {
        val json = JsonObject()
        val adUnitId = adError.adUnitId
        // Optional fields are added only when present, so the JSON holds just the known details.
        if (adUnitId != null) {
            json.addProperty("ad_unit_id", adUnitId)
        }
        val name = errorExtra.unitType?.name()
        if (name != null) {
            json.addProperty("ad_unit_type", name)
        }
        val floor = errorExtra.floor
        if (floor != null) {
            json.addProperty("floor", floor)
        }
        val payload = errorExtra.payload
        if (payload != null) {
            json.addProperty("payload", payload)
        }
        json.addProperty("mt", adError.mediationType.id)
        json.addProperty("fid", errorExtra.fetchId)
        if (this.loadRequested) {
            json.addProperty("lp", 1)
        }
        val details = json.toString()
        getNetworkStatus().log(
            adType.key + "_no_fill",
            count = errorExtra.floorIndex ?: 0,
            reason = adError.code.toString(),
            payload = details
        )
    }

    fun onAdLoadFailure(error: AdError3, extra: AdErrorExtra) {
        getLogger().logWarning(logPrefix + "[onAdLoadFailure] error=$error, extra=$extra")
        // With the runtime error check disabled, every error just advances the waterfall.
        if (getPreferences().remoteConfig.runtime.disable_ad_unit_error_check.isTrue()) {
            advanceToNextLoader(error, extra)
            return
        }
        // Cached errors advance immediately, and advanceToNextLoader also sends their no-fill
        // event.
        if (error.isCached()) {
            advanceToNextLoader(error, extra)
            return
        }
        // Retryable errors retry the same step and floor, because the indexes stay unchanged,
        // after a growing delay.
        if (error.isRetryable()) {
            val code = error.code
            val last = lastErrorCode
            // A failure event is emitted only when the code differs from the last retryable one.
            if (last == null || code != last) {
                this.loadEvents.tryEmit(
                    LoadFailedState(
                        error,
                        this.getTimeDiffer().getDiff(this.loadStartTime),
                        false,
                        this.loadRequested,
                        extra
                    )
                )
            }
            this.lastErrorCode = error.code
            // Delay = (multiplier - 1) * 0.25 s, capped at 10: multipliers 1, 2, 4, 8 give 0,
            // 0.25, 0.75 and 1.75 s; at 64 the value 15.75 is capped to 10, and the multiplier
            // then stops doubling.
            val delaySec = minOf((this.retryDelayMultiplier - 1) * 0.5 / 2, 10.0)
            if (delaySec < 10.0) {
                this.retryDelayMultiplier *= 2
            }
            this.retryJob?.cancel()
            this.retryJob = this.getScope().launch {
                delay(delaySec.seconds)
                loadNext()
            }
            return
        }
        // A timeout skips the remaining floors of this step and moves to the next loader; the last
        // loader ends the run with a final failure.
        if (error.isTimeout()) {
            this.retryDelayMultiplier = 1
            this.lastErrorCode = null
            this.getNetworkStatus().log("sk_exception", reason = "wrong ad unit")
            if (this.loaderIndex < this.loadOrder.size - 1) {
                this.loaderIndex++
                this.floorIndex = 0
                this.loadNext()
                return
            }
            this.loadInProgress = false
            this.loaderIndex = 0
            this.loadEvents.tryEmit(
                LoadFailedState(
                    error,
                    this.getTimeDiffer().getDiff(this.loadStartTime),
                    true,
                    this.loadRequested,
                    extra
                )
            )
            return
        }
        // Any other error is logged in serialized form and treated like a no-fill.
        this.getNetworkStatus().log("sk_exception", reason = AdErrorSerializer.serializeError(error))
        this.advanceToNextLoader(error, extra)
    }

    fun advanceToNextLoader(error: AdError3, extra: AdErrorExtra) {
         // The no-fill event is sent only for cached errors and only while the runtime flag does
         // not disable it.
         if (error.isCached()) {
             if (!getPreferences().remoteConfig.runtime.disable_no_fill_events.isTrue()) {
                 sendNoFillEvent(error, extra)
             }
         }
         this.retryDelayMultiplier = 1
         this.lastErrorCode = null
                    
         // Floors are tried before loaders: with floors [a, b, c], floorIndex 1 goes to 2, and at
         // 2 the run moves to the next loader at floor 0.
         val floors = this.loadOrder.getOrNull(this.loaderIndex)?.floors
         if (floors != null && this.floorIndex < floors.size - 1) {
             this.floorIndex++
             this.loadNext()
         } else if (this.loaderIndex < this.loadOrder.size - 1) {
             this.loaderIndex++
             this.floorIndex = 0
             this.loadNext()
         } else {
             // The end of the waterfall resets the index to the start and emits a failure marked
             // as final (true).
             this.loadInProgress = false
             this.loaderIndex = 0
             this.loadEvents.tryEmit(
                 LoadFailedState(
                     error,
                     this.getTimeDiffer().getDiff(this.loadStartTime),
                     true,
                     this.loadRequested,
                     extra
                 )
             )
         }
     }

    suspend fun fetchByIds(adUnitIds: List<String>, fetchId: Int) {
        getLogger().logDebug(logPrefix + "[fetchByIds] adUnitIds=$adUnitIds")
        val cfg = getRemoteConfig().config().get(adType)
        val baseAdUnits = cfg.baseLoaders ?: emptyList()
        val ids = ArrayList<MediationConfig>()
        
        // Matches follow the order of adUnitIds, ids that are not in the base config are dropped,
        // and a repeated id yields a repeated step.
        adUnitIds.forEach { id ->
            baseAdUnits.find { it.id == id }?.let { ids.add(it) }
        }
        
        // No matching step means no load and no state reset.
        if (ids.isEmpty()) {
            logWarning(logPrefix + "[fetchByIds] no matching loaders found for ids=$adUnitIds")
            return
        }
        
        loadLoaders(cfg, ids, fetchId)
    }

    fun loadNext() {
        val item = this.loadOrder.getOrNull(this.loaderIndex)
        getLogger().logDebug(logPrefix + "[loadNext] nextLoadItem=${item?.id}")
        // A step without a created loader stops the run rather than skipping ahead.
        val loader = item?.id?.let { this.loadersByAdUnit[it] }
        if (item == null || loader == null) {
            logWarning(logPrefix + "[loadNext] skip loading, loader was not found: " + (item?.id))
            this.loadInProgress = false
            return
        }
        // Steps that isDone rejects, given what all groups have loaded, are skipped recursively;
        // the recursion depth is at most the length of loadOrder.
        if (isDone(item.mediationType, allAds(), item.skipByAd, item.skipDifferentMediation)) {
            getLogger().logDebug(logPrefix + "[loadNext] skip adUnit=${item.id} by loaded ads")
            if (this.loaderIndex < this.loadOrder.size - 1) {
                this.loaderIndex++
                this.floorIndex = 0
                loadNext()
            } else {
                this.loadInProgress = false
            }
            return
        }
        // A loader that already holds an ad is not loaded again; its ad goes straight to the
        // external loaders.
        val loadedAd = loader.getLoadedAd()
        if (loadedAd != null) {
            getLogger().logDebug(logPrefix + "[loadNext] skip adUnit=${item.id} since ad already loaded")
            this.loadInProgress = false
            loadExternalLoaders(loadedAd, this.fetchId)
            return
        }
        // Null when the step has no floors or floorIndex is past them, which makes this a default
        // load.
        val f = this.loadOrder.getOrNull(this.loaderIndex)?.floors?.getOrNull(this.floorIndex)
        // A default load is pointless when a default base ad is already loaded, so the best one is
        // pushed on instead.
        if (f == null && loadedAds().any { ad -> ad.adUnitType is DefaultIndex }) {
            getLogger().logDebug(logPrefix + "[loadNext] skip adUnit=${item.id} since another default ad is already loaded")
            this.loadInProgress = false
            showBestLoadedAd(this.fetchId)
            return
        }
        // Marked before the load is launched, so concurrent fetch calls see the run as busy.
        this.loadInProgress = true
        getLogger().logDebug(logPrefix + "[loadNext] currentFloor=$f")
        this.loadTrigger.tryEmit(Unit)
        this.getScope().launch { loadNext(item, loader, f) }
    }

    suspend fun loadAmazonBid(loader: AdHandle, placement: String?) {
        if (placement == null) return
        
        // The bid is requested only while no result is cached; a disabled bidder leaves it null,
        // so a later call asks again.
        if (this.amazonBidResult == null) {
            val amazon = getAmazon() as AmazonBidderImpl
            this.amazonBidResult = if (!amazon.enabled) {
                null
            } else {
                // Relies on AdFormat's declaration order: the first entry uses the interstitial
                // bid and the second the rewarded bid.
                when (adType.ordinal) {
                    0 -> amazon.loadInterstitialBid(placement)
                    1 -> amazon.loadRewardedBid(placement)
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
        val loaded = this.amazonBidResult ?: return
        when (loaded) {
            is AmazonError -> loader.putExtra("amazon_ad_error", loaded.message)
            is AmazonResponse -> loader.putExtra("amazon_ad_response", loaded.message)
        }
    }

    suspend fun tryPreBiddingLoad(fetchId: Int) {
        getLogger().logDebug(logPrefix + "[tryPreBiddingLoad]")
        val preBid = getScope().async { primaryLoaders.preload(fetchId) }
        // The preload may take up to 60 s; on timeout it is cancelled and awaited, and the wait
        // ends there.
        val adInfo = withTimeoutOrNull(60.seconds) { preBid.await() }
        if (adInfo == null) {
            preBid.cancelAndJoin()
            return
        }
        // The configured wait is measured from the end of the preload, not from the start of this
        // method.
        val startTime = getCurrentDuration().value
        val result = withTimeoutOrNull(7.seconds) { secondaryLoaders.awaitResult() }
        // Only a loaded post-bid result within 7 s leads to the extra wait.
        if (result == null || !result.loaded) {
            return
        }
        val source = getWaitTimeSource() as WaitTimeSourceImpl
        val waitSeconds = synchronized(source.lock) { source.waitSeconds } ?: return
        // wait out what is left of the configured time
        val remaining = waitSeconds.toDouble().seconds - getTimeDiffer().getDiff(startTime)
        // Whole seconds only: with waitSeconds 5 and 2.2 s elapsed the delay is 2.8 s, but with
        // 0.8 s left the wait is skipped.
        if (remaining.inWholeSeconds <= 0L) {
            return
        }
        delay(remaining)
    }

    fun isLoading(): Boolean {
        // True only when some ad is ready and at least one ad passes the cap or interval rule used
        // by pickByPriority.
        if (!hasReadyAd()) return false
        val stats = loadStats
        val ads = allAds()
        val format = adType
        if (ads.isEmpty()) return false
        for (ad in ads) {
            val network = stats.dependencies.getRemoteConfig().config().get(ad.ad, format)
            val limit = network?.priority() ?: 0
            if (limit == 0) return true
            if ((stats.counts[ad.ad.adUnitId] ?: 0) >= limit) return true
        }
        val lastShow = stats.dependencies.getShowTracker().lastShowTime(format, ShowScope.Session)
        val elapsedSeconds = stats.dependencies.getTimeDiffer().getDiff(lastShow ?: stats.startTime).inWholeSeconds
        for (ad in ads) {
            val network = stats.dependencies.getRemoteConfig().config().get(ad.ad, format)
            val interval = network?.minInterval()
            if (interval != null && interval.toLong() in 1..elapsedSeconds) return true
        }
        return false
    }

    fun hasReadyAd(): Boolean {
        // && binds tighter than ||, so canLoad(false) gates only the pre-bidding loaders, not the
        // other three groups.
        return loadersByAdUnit.values.any { h -> h.isLoaded() } || 
               secondaryLoaders.loaders.values.any { h -> h.isLoaded() } ||
               extraLoaders.loaders.values.any { h -> h.isLoaded() } ||
               primaryLoaders.loaders.values.any { h -> h.isLoaded() } &&
               primaryLoaders.canLoad(false)
    }

    /** The events of all its ad units: loads, load errors, displays, clicks, closes, revenue. */
    override val events: Flow<ConsentMarker> get() = loadEventsFlow

    override fun select(isRewardReplace: Boolean, validate: Boolean): AdSelectionResult? = selectAdToShow(isRewardReplace, validate)

    override fun isReady(): Boolean = hasReadyAd()

    /** Nothing to load: the format's config has no base loaders. */
    override fun isSkipped(): Boolean = getRemoteConfig().config().get(adType).baseLoaders.isNullOrEmpty()

    /**
     * The format's config whose loaders the next load starts first (once), so that the start and
     * the load's own loaders do not make the same ad unit twice.
     */
    var startConfig: AdFullscreenConfig? = null

    /** Keeps the format's config: the next load starts its loaders (once). */
    override fun configure(config: AdFullscreenConfig) {
        startConfig = config
    }

    /** Loads the ad units of these ads again, as live updates ask. */
    override suspend fun loadLive(ads: List<AdInfo>, fetchId: Int) {
        startConfig?.let { initIfNeeded(it) }
        // An empty ads list gives an empty id list, which loadByIds turns into a full ReloadAll
        // fetch.
        loadByIds(ads.map { it.ad.adUnitId }, fetchId)
    }

    /** An event with a count, a reason text and a payload text. */
    private fun EventLogger.log(name: String, count: Int = 0, reason: String? = null, payload: String? = null) =
        trackEvent(name, value1 = count.toLong(), extra1 = reason, extra2 = payload)

    /** An event with its name only. */
    private fun EventLogger.logEvent(name: String) = trackEvent(name)

    /** What the controller works with: its own dependencies (it delegates to them). */
    @JvmField
    val dependencies: AdLoadDependencies = this

    /** The refill after a failed reload (StateTimerCollector); a new one cancels the one before. */
    @JvmField
    var timeoutJob: Job? = null

    /** The loaded ads of all its loaders. */
    val allLoadedAds: List<AdInfo> get() = allAds()

    /** Set while a refill after a failed reload waits to run; the refill clears it. */
    var refillPending = false

    /** One fetch of the base waterfall; fetchType overrides the config's fetch type (null: the config's). */
    suspend fun load(fetchType: FetchType?, fetchId: Int) {
        // initIfNeeded runs first, so the adapters and collectors exist before the waterfall
        // starts.
        startConfig?.let { initIfNeeded(it) }
        fetchBase(fetchType, fetchId)
    }

    /**
     * Shows the first of the chosen ads on the current activity through the loader that holds it;
     * an ad no loader holds any more is not shown.
     */
    override fun show(ads: List<AdSelection>, reason: PurchaseSortMode, placement: String, onShow: (AdSelection) -> Unit) {
        val selection = ads.firstOrNull() ?: return
        // Only an ad that some loader group still reports as loaded is shown.
        if (allAds().none { it.ad.adUnitId == selection.adInfo.ad.adUnitId }) {
            getLogger().logWarning(logPrefix + "[show] no ready loader for ${selection.adInfo.ad.adUnitId}")
            return
        }
        // onShow runs before showAd is launched, so it fires even if showAd later finds no ready
        // loader.
        onShow(selection)
        getScope().launch { showAd(selection.adInfo, reason, placement) }
    }
}
