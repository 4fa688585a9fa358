/*
 * Manages one lite ad loader config for one ad format. It builds ad handles through the host's
 * capability and keeps them in loaders by config id, forwarding each handle's events into one
 * shared flow. initIfNeeded runs first. Until it gets a non-null item, canLoadAd returns false and
 * loadAd returns null. canLoadAd checks the config and the ads loaded elsewhere. loadAd re-reads
 * the format's current config, makes sure a handle exists and loads through it with a timeout.
 * showAd finds the handle by the ad's unit id and shows through it.
 */
package pellevan.saykit.core

import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class AdLiteLoaderAdapter(
    private val placement: AdFormat,
    components: AdLiteHost,
) : AdLiteHost by components {
    /**
     * Set only by the first non-null item in initIfNeeded and never cleared, even when that config
     * turns out disabled.
     */
    private var initialized = false
    /**
     * The config last passed to initLoader, or null when that config was disabled.
     */
    private var loader: LiteAdConfig? = null
    /**
     * With DROP_OLDEST, emit never suspends: after 8 unread events the oldest one is dropped.
     */
    private val events = MutableSharedFlow<LoaderEvent>(
        extraBufferCapacity = 8,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Set at the start of each loadAd and used both for the load options and for the elapsed time
     * reported on failure.
     */
    private var loadStartTime: Duration = Duration.ZERO
    private val loaders = ConcurrentHashMap<String, AdHandle>()

    val eventFlow: SharedFlow<LoaderEvent> = events.asSharedFlow()

    /**
     * A null item returns before the flag is set, so a later call with a real config can still
     * initialize.
     */
    suspend fun initIfNeeded(item: LiteAdConfig?) {
        logger.logDebug("[AdLiteLoaderAdapter][$placement][initIfNeeded] item=$item")
        if (item == null) return
        if (initialized) return

        // Set before initLoader runs, so a disabled config still counts as initialized.
        initialized = true

        initLoader(item)
    }

    /**
     * Returns true only when every check passes and exactly one ad in loadedAds comes from a
     * confidence network. For example, with confidence networks {A}, loaded ads from A and B give
     * a count of 1 and return true, while two ads from A give 2 and return false.
     */
    fun canLoadAd(loadedAds: List<LiteAdInfo>): Boolean {
        if (!initialized) {
            return false
        }

        val loader = loader
        if (loader == null) {
            logger.logDebug("[AdLiteLoaderAdapter][$placement][canLoadAd] loader not found; skipping load attempt")
            return false
        }

        // A missing config is replaced by a default one. A type matching no state's raw value
        // falls back to Disabled.
        val currentConfig = loader.config ?: LiteAdNetworkConfig()
        val networkState = AdNetworkState.entries.firstOrNull { it.rawValue == currentConfig.type }
            ?: AdNetworkState.Disabled
        if (networkState == AdNetworkState.Disabled) {
            logger.logDebug("[AdLiteLoaderAdapter][$placement][canLoadAd] Lite ad is disabled; skipping load attempt")
            return false
        }
        val adNetworks = currentConfig.networks
        if (adNetworks.isNullOrEmpty()) {
            logger.logDebug("[AdLiteLoaderAdapter][$placement][canLoadAd] Ad networks are empty; skipping load attempt")
            return false
        }

        val confidenceNetworks = currentConfig.confidenceNetworks
        if (confidenceNetworks.isNullOrEmpty()) {
            logger.logDebug("[AdLiteLoaderAdapter][$placement][canLoadAd] Ad networks are empty; skipping load attempt")
            return false
        }

        // An ad already held by one of this adapter's own handles blocks a new load.
        if (getLoadedAds().isNotEmpty()) {
            logger.logDebug("[AdLiteLoaderAdapter][$placement][canLoadAd] Ad is already loaded; skipping load attempt")
            return false
        }
        if (ProductMatcher.matchesAny(
                loader.mediationType,
                loadedAds,
                loader.skipByAd,
                loader.skipDifferentMediation,
            )
        ) {
            logger.logDebug("[AdLiteLoaderAdapter][$placement][canLoadAd] Skip loader by ad network: ${loader.skipByAd}")
            return false
        }
        val loadedNetworksCount = loadedAds.count { it.ad.networkName in confidenceNetworks }
        if (loadedNetworksCount > 1) {
            logger.logDebug("[AdLiteLoaderAdapter][$placement][canLoadAd] Expected 1 lite ad loaded, found $loadedNetworksCount; skipping load attempt")
        }
        return loadedNetworksCount == 1
    }

    /**
     * Reads the loader from the format's current config, not from the item given to initIfNeeded,
     * so config changes take effect on each load.
     */
    suspend fun loadAd(timeoutMs: Int): LiteAdInfo? {
        if (!initialized) {
            return null
        }

        val adLoadedAlready = getLoadedAds().isNotEmpty()
        if (adLoadedAlready) {
            logger.logDebug("[AdLiteLoaderAdapter][$placement][load] skip loading, ad is already loaded")
            return getLoadedAds().firstOrNull()
        }

        logger.logDebug("[AdLiteLoaderAdapter][$placement][load]")
        // Captured before initLoader, so time spent waiting for a new handle to be ready counts
        // toward the reported load time.
        loadStartTime = currentDuration.value
        val liteLoader = configPublisher.config.forFormat(placement).loader ?: return null
        initLoader(liteLoader)
        // initLoader leaves loader null for a disabled config, so the load ends here.
        val loaderId = loader?.id ?: return null
        val loader = loaders[loaderId]
        if (loader == null) {
            return null
        }
        val options = LoadOptions(
            LiteFormat.instance,
            loadStartTime.inWholeMilliseconds,
            timeoutMs = timeoutMs,
        )
        when (val result = loader.loadAd(options)) {
            is LoadSuccess -> {
                return result.adInfo
            }

            is Failure2 -> {
                // The error reports whole seconds, truncated; 2.9 s is sent as 2.
                val diff = timeDiffer.getDiff(loadStartTime)
                analytics.logError(
                    "sk_external_ad_error",
                    time = diff.inWholeSeconds.toInt(),
                    adType = placement.analyticsId,
                    adFormat = adFormatId(LiteFormat.instance),
                    details = describeLoadError(result.error, result.extra),
                )
                return null
            }
        }
    }

    suspend fun showAd(
        adInfo: LiteAdInfo,
        placementName: String,
        request: ShowRequest,
    ) {
        // The handle is looked up by ad unit id, while initLoader stores handles by config id.
        val loader = loaders[adInfo.ad.adUnitId]
        if (loader == null || !loader.isLoaded) {
            logger.logWarning("[AdLiteLoaderAdapter][$placement][show] Ad is not ready, placement=$placementName")
            analytics.logError(
                "sk_error",
                details = "Can’t find actual lite ${placement.name} loader for adUnit=${adInfo.ad.adUnitId}",
            )
            // Destroys every handle, not only the one that was missing or not loaded.
            loaders.values.forEach { it.destroy() }
            return
        }
        val payload = dataSource.buildPayload(placementName, null, null)
        loader.showAd(payload, request)
    }

    private suspend fun initLoader(item: LiteAdConfig) {
        if (item.disabled?.value == true) {
            logger.logDebug("[AdLiteLoaderAdapter][$placement] Lite loader was disabled by config.")
            loader = null
            return
        }
        loader = item
        // For a known id, only the loader reference changes and the existing handle is reused.
        if (loaders.containsKey(item.id)) return
        val loader = capability.resolveContent(item.mediationType)
            .create(placement, item.id)
        // The handle is stored only after it is ready. Until then it is invisible to getLoadedAds,
        // loadAd and showAd.
        loader.awaitReady()
        // One collector per handle, since each id is created once. It keeps running as long as the
        // host scope.
        scope.launch { loader.events.collect { events.emit(it) } }
        loaders[item.id] = loader
    }

    /**
     * Handles with no loaded ad are skipped, so an empty list means none holds an ad.
     */
    fun getLoadedAds(): List<LiteAdInfo> {
        return loaders.values.mapNotNull { it.loadedAd }
    }

    /** Where the lite units' events go (the adapter's event flow). */
    val state: FlowCollector<LoaderEvent> get() = events

    /** The lite units by ad unit id. */
    val handles: Map<String, AdHandle> get() = loaders

    /** The lite config carries no double-bid rule. */
    val config: LiteLoaderSettings? get() = null

    /** Starts the lite loader of the format's config (once). */
    suspend fun init(item: LiteAdConfig?) = initIfNeeded(item)

    /** A base load changes nothing the lite loader keeps. */
    suspend fun collectLoadTriggers(triggers: Flow<Unit>) = Unit

    /** Passes the lite units' events on to the controller's events (CollectStateFlow). */
    suspend fun collectResults(controller: FullscreenLoadController) = CollectStateFlow(controller)()

    suspend fun show(adInfo: AdInfo, placement: String, mode: PurchaseSortMode) = showAd(adInfo, placement, mode)
}
