/*
 * Runs post-bid loads for one ad format: it registers an ad handle for the configured post-bidding
 * loader, decides whether a post-bid may start, tries a list of price floors until one load
 * succeeds, and shows the loaded ad. initIfNeeded must run first, because until then canLoadAd
 * refuses and load returns null. The loaders map, the current loader and the retry, force and
 * timing fields are shared across these calls. Events from every registered handle are forwarded
 * into one shared flow, and awaitResult reads that flow.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

internal class PostBiddingLoaderAdapter(
    private val adUnit: AdFormat,
    private val delegate: PostBiddingDependencies,
) : SessionDependencies by delegate {

    /**
     * Set once, by initIfNeeded; it is never reset to false.
     */
    private var isInitialized = false
    /**
     * Keyed by PostBidding id. Entries are only added in registerLoader. show calls destroy on
     * every handle but leaves the entries in the map.
     */
    val loaders = ConcurrentHashMap<String, AdHandle>()
    /**
     * With no replay and DROP_OLDEST, emit never suspends, and events emitted while no one is
     * collecting are lost. So awaitResult only sees events that arrive after it subscribes.
     */
    val eventChannel = MutableSharedFlow<AdLoaderEvent>(
        replay = 0,
        extraBufferCapacity = 8,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    private val eventFlow = eventChannel.asSharedFlow()
    private var loader: PostBidding? = null
    private var sourceAd: AdInfo? = null

    /**
     * load increments this on each call and resets it first unless the call is an external retry.
     * canLoadAd compares it with the load count after an error.
     */
    private var retryCount = 0
    /**
     * Set by collectLoadTriggers and cleared at the start of every load.
     */
    private var forceTry = false
    /**
     * Set at the start of each load; passed as expireDate and used to time the final-floor error
     * event.
     */
    private var startTime = Duration.ZERO

    suspend fun initIfNeeded(item: PostBidding?) {
        logger.logDebug("[AdPostBiddingLoaderAdapter][$adUnit][initIfNeeded] item=$item")
        if (item == null) return
        if (isInitialized) return

        isInitialized = true
        registerLoader(item)
    }

    fun canLoadAd(
        adNetworks: List<BaseAdNetwork>,
        currentAd: AdInfo,
        isError: Boolean,
    ): Boolean {
        if (!isInitialized) return false
        if (!enabled) return false

        // Any handle already holding a loaded ad blocks a new load.
        val loadedAds = loaders.values.mapNotNull(AdHandle::getLoadedAd)
        if (loadedAds.isNotEmpty()) {
            logger.logDebug("[AdPostBiddingLoaderAdapter][$adUnit][canLoadAd] Ad is already loaded; skipping load attempt")
            return false
        }

        val currentLoader = loader
        if (currentLoader == null) {
            logger.logDebug("[AdPostBiddingLoaderAdapter][$adUnit][canLoadAd] loader not found; skip")
            return false
        }

        val config = currentLoader.config ?: AdPostBiddingConfig()
        // A null coefficient counts as 1 load.
        val loadTimes = config.coefficient ?: 1

        // A count of 0 blocks the load unless a trigger arrived since the last load.
        if (!forceTry && loadTimes == 0) {
            logger.logDebug("[AdPostBiddingLoaderAdapter][$adUnit][canLoadAd] Initial load attempt not allowed (forceTry=false, loadTimes=0); skip")
            return false
        }

        // Example with coefficient 2: a fresh load sets retryCount to 1 and an external retry sets
        // it to 2, so the next check after an error returns false. The limit only applies when
        // isError is true.
        if (isError && retryCount >= loadTimes) {
            logger.logDebug("[AdPostBiddingLoaderAdapter][$adUnit][canLoadAd] Retry limit reached (retryCount=$retryCount, loadTimes=${config.coefficient}); skipping further retries")
            return false
        }

        if (currentLoader.mediationType.matchesAny(
                networks = adNetworks,
                skipByAd = currentLoader.skipByAd,
                skipDifferentMediation = currentLoader.skipDifferentMediation,
            )
        ) {
            logger.logDebug("[AdPostBiddingLoaderAdapter][$adUnit][canLoadAd] Skip loader by ad network: ${currentLoader.skipByAd}")
            return false
        }

        // A frequency that is unknown or null falls back to Default, which allows the load only
        // when the current ad's unit type is a DefaultIndex.
        return when (AdMode.entries.find { it.code == config.frequency } ?: AdMode.Default) {
            AdMode.Default -> currentAd.adUnitType is DefaultIndex
            AdMode.Always -> true
        }
    }

    suspend fun load(
        id: Int,
        sourceAd: AdInfo,
        isExternalRetry: Boolean,
    ): AdInfo? {
        if (!isInitialized) return null

        logger.logDebug("[AdPostBiddingLoaderAdapter][$adUnit][load] sourceAd=$sourceAd")

        // A fresh load resets the count to 0, so the increment below makes it 1.
        if (!isExternalRetry) {
            retryCount = 0
        }
        this.sourceAd = sourceAd
        this.startTime = currentDuration.value
        this.forceTry = false
        this.retryCount += 1

        val currentLoader = loader
        // Read before registerLoader refreshes the loader below, so times comes from the
        // previously registered item.
        val loaderConfig = currentLoader?.config
        val currentBid = sourceAd.payload
        val configCoefficient = delegate.loaderConfig.config.getAndroidAuctionConfig(
            sourceAd.ad,
            adUnit,
        )?.postBidCpmCoefficient
        val sourceCpm = AdRequestJson.effectiveCpm(sourceAd.ad).toFloat()
        // Example: effective CPM 0.002, coefficient 1.5 and times 2 give 0.002 × 1.5 × 2 × 1000 =
        // 6.0. Missing factors count as 1.
        val defaultFloor = sourceCpm * (configCoefficient ?: 1f) * (loaderConfig?.times ?: 1f) * 1000

        // Without a postBidding entry in the auction config, nothing is loaded.
        val item = delegate.loaderConfig.config.getAndroidAuction(adUnit).postBidding ?: return null
        // Refresh the loader from the current auction config before loading
        registerLoader(item)
        // If registerLoader cleared the loader because the config disabled it, loader is null here
        // and load returns null.
        val adHandle = loader?.id?.let(loaders::get) ?: return null

        // An already-loaded ad is returned at once, skipping the start delay and the floor list.
        if (adHandle.isLoaded()) {
            logger.logDebug("[AdPostBiddingLoaderAdapter][$adUnit][load] Ad is already loaded and ready in loader ${adHandle.getAdUnitId()}. Skipping.")
            return adHandle.getLoadedAd()
        }

        item.startDelay?.let { startDelay ->
            logger.logDebug("[AdPostBiddingLoaderAdapter][$adUnit][load] Applying startDelay ${item.startDelay} before loader start")
            delay(startDelay)
        }

        // A null or empty floor list becomes a single-entry list holding the computed default
        // floor.
        val waterfall = item.floors?.takeIf { it.isNotEmpty() } ?: listOf(defaultFloor)
        waterfall.forEachIndexed { index, expectedFloor ->
            val isLastLoader = index == waterfall.lastIndex
            // times is passed only when the default floor is used and a loader config exists.
            // loaderIndex is set only when configured floors exist.
            val floorTimes = loaderConfig?.times.takeIf {
                item.floors.isNullOrEmpty() && loaderConfig != null
            }
            val response = loadWaterfallItem(
                adHandle = adHandle,
                expectedFloor = expectedFloor,
                loaderIndex = item.floors?.let { index },
                times = floorTimes,
                payload = currentBid,
                isLastLoader = isLastLoader,
                retryTimeout = item.floorDelay,
                badCpmFilter = item.badCpmFilter?.enabled,
                badCpmFilterCoefficient = item.badCpmFilterCoefficient,
                badCpmFilterNetworks = item.badCpmFilterNetworks,
                index = id,
                postBidCpmCoefficient = configCoefficient,
            )
            // The first non-null result ends the loop. A failure returns null, so the next floor
            // is tried.
            if (response != null) return response
        }

        return null
    }

    suspend fun show(
        adInfo: AdInfo,
        placement: String,
        purchaseSortMode: PurchaseSortMode,
    ) {
        val loaderId = adInfo.ad.getAdUnitId()
        val loader = loaders[loaderId]

        // A missing or unloaded handle records an error event, and then destroy is called on every
        // registered handle.
        if (loader == null || !loader.isLoaded()) {
            logger.logWarning("[AdPostBiddingLoaderAdapter][$adUnit][show] Ad is not ready, placement=$placement")
            analytics.trackEvent(
                name = "sk_error",
                details = "Can\u2019t find actual post bid ${adUnit.typeName} loader for adUnit=${adInfo.ad.getAdUnitId()}",
            )

            loaders.forEach { entry -> entry.value.destroy() }
            return
        }

        // The payload is built from the placement and the ad's floor, then passed to the handle's
        // loadAd.
        val data = sessionStore.buildPayload(placement, adInfo.floor, null)
        loader.loadAd(data, purchaseSortMode)
    }

    private suspend fun loadWaterfallItem(
        adHandle: AdHandle,
        expectedFloor: Float,
        loaderIndex: Int?,
        times: Float?,
        payload: String?,
        isLastLoader: Boolean,
        retryTimeout: Long?,
        badCpmFilter: Boolean?,
        badCpmFilterCoefficient: Long?,
        badCpmFilterNetworks: List<BadCpmFilterNetwork>?,
        index: Int,
        postBidCpmCoefficient: Float?,
    ): AdInfo? {
        val loadOptions = LoadOptions(
            adUnit = PostBiddingType.INSTANCE,
            expireDate = startTime,
            expectedFloor = expectedFloor,
            loaderIndex = loaderIndex,
            times = times,
            payload = payload,
            badCpmFilter = badCpmFilter,
            badCpmFilterCoefficient = badCpmFilterCoefficient,
            badCpmFilterNetworks = badCpmFilterNetworks,
            index = index,
            postBidCpmCoefficient = postBidCpmCoefficient,
        )

        val loadTime = currentDuration.value

        // showAd is the handle's load call here. Its result is either LoadSuccess or Failure.
        return when (val event = adHandle.showAd(loadOptions)) {
            is LoadSuccess -> event.adInfo

            is Failure -> {
                // A failure on the last floor records an external ad error, timed from startTime
                // and carrying the source ad as JSON. It then returns without waiting.
                if (isLastLoader) {
                    val diff = timeDiffer.getDiff(startTime).inWholeMilliseconds.toInt()
                    analytics.trackEvent(
                        name = "sk_external_ad_error",
                        duration = diff,
                        auctionId = adUnit.typeId,
                        adType = PostBiddingType.toAdTypeCode(),
                        details = describeLoadError(event.error, event.originalEvent),
                        payload = sourceAd?.toJson()?.toString(),
                    )
                    return null
                }
                // This is recorded only when the error's isCached flag is set and the runtime flag
                // disable_no_fill_events is not true. Its duration is measured from this floor's
                // own start (loadTime), not from startTime.
                if (event.error.isCached && !remoteConfig.currentConfig.runtime.disable_no_fill_events.isTrue()) {
                    val noFillSkippedEventLoadDiff = timeDiffer.getDiff(loadTime).inWholeMilliseconds.toInt()
                    analytics.trackEvent(
                        name = "sk_external_no_fill",
                        duration = noFillSkippedEventLoadDiff,
                        auctionId = adUnit.typeId,
                        adType = PostBiddingType.toAdTypeCode(),
                        details = describeLoadError(event.error, event.originalEvent),
                    )
                }
                // floorDelay only spaces out failed non-last floors. The result is null either
                // way.
                if (retryTimeout == null) return null
                delay(retryTimeout)
                return null
            }
        }
    }

    private suspend fun registerLoader(item: PostBidding) {
        // A disabled config clears the current loader, but any handle already built stays in
        // loaders.
        if (item.disabled?.enabled == true) {
            logger.logDebug("[AdPostBiddingLoaderAdapter][$adUnit] PostBidding loader was disabled by config.")
            this.loader = null
            return
        }
        this.loader = item
        // The loader is replaced each time, but a handle is built only once per id.
        if (loaders.containsKey(item.id)) return

        val resolver = eventStore.getResolver(item.mediationType)
        val handle = resolver.build(adUnit, item.id)

        // The handle is resumed before collection starts. The collector runs in scope and forwards
        // every handle event into eventChannel.
        handle.resume()
        scope.launch {
            handle.getFlow().collect {
                eventChannel.emit(it)
            }
        }
        loaders[item.id] = handle
    }

    private val sessionStore get() = impressionDataSource

    /** The remote config in force. */
    private val remoteConfig get() = RemoteConfigProvider

    /**
     * Provides the details text for both analytics events in loadWaterfallItem.
     */
    private fun describeLoadError(error: AdError3, extra: AdErrorExtra): String = AdErrorSerializer.toJson(error, extra, false)

    /** The mediations' ad-unit factories (the ad delegate). */
    private fun Capability.getResolver(mediationType: MediationType): AdapterFactory = (this as AdDelegate).resolveContent(mediationType)

    /**
     * A post-bidding event: the time it took, the format, the unit type, the details (the error, or
     * the text) and the ad the post-bid was made for.
     */
    private fun EventLogger.trackEvent(name: String, duration: Int = 0, auctionId: String? = null, adType: String? = null, details: String? = null, payload: String? = null) =
        EventLogger.logEvent(this, name, null, false, null, payload, null, duration.toLong(), 0L, 0L, details, auctionId, adType, 46)

    /** The post-bidding loader in force (its settings: the mode, the load count, the floor multiplier). */
    val config: PostBidding? get() = loader

    /** Starts the post-bidding loader of the format's config (once). */
    suspend fun init(item: PostBidding?) = initIfNeeded(item)

    /** A base load has started: the next post-bid load is tried even when its load count is 0. */
    suspend fun collectLoadTriggers(triggers: Flow<Unit>) = triggers.collect { forceTry = true }

    /** Passes the units' events on to the controller's events. */
    suspend fun collectResults(controller: FullscreenLoadController) = controller.collectPostBiddingResults()

    /**
     * Whether post-bidding may load (BooleanFlagCollector switches it); while off, canLoadAd
     * refuses every load.
     */
    @JvmField
    var enabled = true

    /** The next load result of the post-bidding unit: Loaded or a load error. */
    suspend fun awaitResult(): ConsentMarker = eventFlow.first { it is Loaded || it is LoadFailedState }
}
