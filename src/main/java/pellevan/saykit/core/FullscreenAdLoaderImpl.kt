/*
 * Builds the load controller of one full-screen format by adapting the loader's dependencies into
 * the three dependency interfaces its parts need. The load set goes to LoadStats and the
 * controller, the pre-bidding set to both the pre-bidding and the lite adapter, and the
 * post-bidding set to the post-bidding adapter. Every ads-config read goes through store(), so all
 * three sets see one shared store holding the config in force. The controller's loadRequested flag
 * is also exposed under a live-fetch name.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pellevan.shared.common.TimeDiffer
import pellevan.shared.platform.CurrentDuration

/**
 * The loader of a full-screen format, as AdManagerFullscreen names it: the load controller
 * (pre-bidding, the config's waterfall, post-bidding and the lite loaders).
 */
internal typealias FullscreenAdLoaderImpl = FullscreenLoadController

/**
 * The load controller of a format with its three bidding adapters and its load statistics, on the
 * loader's dependencies: the ads config store is kept at the config in force on every read.
 */
internal fun FullscreenAdLoaderImpl(format: AdFormat, dependencies: FullscreenLoaderDependencies): FullscreenLoadController {
    // Each call assigns dependencies.mediationConfig() to the shared store before returning it, so
    // a reader gets the config in force at that moment rather than the one present when the
    // controller was built.
    fun store(): RemoteConfigStore = dependencies.adsConfig.also { it.config = dependencies.mediationConfig() }
    val load = object : AdLoadDependencies {
        // Created once per controller; getWaitTimeSource returns this same instance on every call,
        // so its state is kept between reads.
        val waitTime = WaitTimeSourceImpl()
        override fun getScope(): CoroutineScope = dependencies.scope
        override fun getLogger(): Logger = dependencies.logger
        override fun getNetworkStatus(): EventLogger = dependencies.eventLogger
        override fun getRemoteConfig(): RemoteConfigStore = store()
        override fun getPreferences(): AdConfigProvider = dependencies.configProvider
        override fun getTimeDiffer(): TimeDiffer = dependencies.timeDiffer
        override fun getCurrentDuration(): CurrentDuration = dependencies.currentDuration
        override fun getRegistry(): AdDelegate = dependencies.registry
        override fun getImpressionDataBuilder(): ImpressionDataSource = dependencies.impressions
        override fun getAmazon(): AmazonAdManager = dependencies.amazon
        override fun getWaitTimeSource(): WaitTimeSourceImpl = waitTime
        override fun getShowTracker(): AdShowHistory = dependencies.showHistory
        override fun getClock(): LiveUpdatesManager = dependencies.liveUpdates
    }
    // This one object serves both PreBiddingLoaderAdapter and AdLiteLoaderAdapter; getAdConfig and
    // getStorage both go through store().
    val bidding = object : PreBiddingDependencies {
        override fun getAdConfig(): ConsentState = store()
        override fun getAdapterRegistry(): StorageMarker = dependencies.registry
        override fun getLogger(): Logger = dependencies.logger
        override fun getScope(): CoroutineScope = dependencies.scope
        // Reads ads_settings from the config provider directly, without store(), so this read does
        // not update the shared store.
        override fun getRemoteConfig(): RemoteConfig = dependencies.configProvider.config.ads_settings
        override fun getStatistics(): EventLogger = dependencies.eventLogger
        override fun getBannerSettings(): ImpressionDataSource = dependencies.impressions
        override fun getAnalytics(): EventLogger = dependencies.eventLogger
        override fun getClock(): ConfigStore = dependencies.configStore
        override fun getCurrentDuration(): CurrentDuration = dependencies.currentDuration
        override fun getTimeDiffer(): TimeDiffer = dependencies.timeDiffer
        override fun getStorage(): ConsentState = store()
        // The same registry object also backs getAdapterRegistry here, getRegistry in the load set
        // and getEventStore in the post-bidding set.
        override fun getNetworkState(): Capability = dependencies.registry
    }
    val postBidding = object : PostBiddingDependencies {
        // A getter rather than a stored value, so store() runs, and the config is refreshed, on
        // each access.
        override val loaderConfig: RemoteConfigStore get() = store()
        override fun getLogger(): Logger = dependencies.logger
        override fun getAnalytics(): EventLogger = dependencies.eventLogger
        override fun getImpressionDataSource(): ImpressionDataSource = dependencies.impressions
        override fun getConfigStore(): ConfigStore = dependencies.configStore
        override fun getConsentState(): ConsentState = store()
        override fun getScope(): CoroutineScope = dependencies.scope
        override fun getTimeDiffer(): TimeDiffer = dependencies.timeDiffer
        override fun getCurrentDuration(): CurrentDuration = dependencies.currentDuration
        override fun getEventStore(): Capability = dependencies.registry
    }
    // Argument order: format, pre-bidding, post-bidding, lite adapter, statistics, then the load
    // dependencies.
    return FullscreenLoadController(
        format,
        PreBiddingLoaderAdapter(format, bidding),
        PostBiddingLoaderAdapter(format, postBidding),
        AdLiteLoaderAdapter(format, bidding),
        LoadStats(load),
        load,
    )
}

/** Set while the ads being loaded are asked for by a live update (the controller's loadRequested). */
internal var FullscreenLoadController.liveFetchActive: Boolean
    get() = loadRequested
    set(value) {
        // Writes through to loadRequested; the property keeps no state of its own, so a read
        // always gives the controller's current flag.
        loadRequested = value
    }
