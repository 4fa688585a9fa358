package pellevan.saykit.core

import android.app.Activity
import java.util.function.Supplier
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import pellevan.shared.common.IdGenerator
import pellevan.saykit.SayKitConfig
import pellevan.shared.common.CurrentDateTime
import pellevan.shared.common.TimeDiffer
import pellevan.shared.platform.CurrentDuration
import pellevan.shared.platform.SystemInfo

/**
 * The ad manager's services as the SDK builds them from its container: the mediations (MAX as the
 * primary) behind one registry, the full-screen manager with its loaders and placement rules, the
 * banner and the in-play ad, all on the container's scope, clock, config and ad analytics.
 */
internal class AdManagerHostImpl(
    private val container: DependencyContainerImpl,
    private val premium: PremiumManagerImpl,
) : AdManagerHost, BannerPreloader {
    override val lifecycle: GameActivityTracker get() = container.gameActivityTracker
    override val scope: CoroutineScope get() = container.getScope()
    override val remoteConfig = object : AdConfigProvider {
        override val config: RemoteConfigData get() = container.remoteConfig
    }
    /** The SDK's log (the ad code logs through AndroidLogger). */
    override val logger: Logger get() = ServiceLocator.logger.value
    override val eventsTracker: AdEventTracker get() = container.adEventTracker

    /** The settings the game started the SDK with; the start sets them before the ads initialize. */
    override var sayKitConfig: SayKitConfig = SayKitConfig.Builder().build()
    private val settings = object : SayKitSettingsSource {
        override val settings: SayKitConfig get() = sayKitConfig
    }


    /**
     * The ads part of the remote config: the full-screen waterfalls with their pre-bidding,
     * post-bidding and (interstitial) lite loaders, the banner's and the in-play ad units.
     */
    fun mediationConfig(): AdMediationConfig {
        val ads = remoteConfig.config.ads_settings
        return AdMediationConfig(
            emptyList(), emptyList(),
            AdFullscreenConfig(null).apply {
                baseLoaders = ads.interstitialBaseLoaders
                preBiddingLoader = ads.interstitialPreBiddingLoader
                postBiddingLoader = ads.interstitialPostBiddingLoader
                liteLoader = ads.interstitialLiteLoader
            },
            AdFullscreenConfig(null).apply {
                baseLoaders = ads.rewardedBaseLoaders
                preBiddingLoader = ads.rewardedPreBiddingLoader
                postBiddingLoader = ads.rewardedPostBiddingLoader
            },
            AdBannerConfig(ads.mediation.config?.bannerMediationType, ads.mediation_banner_ids, ads.mediation_native_ids, null),
            AdInPlayConfig(ads.inplay_id), false, false, null,
        )
    }

    /**
     * Builds the payloads ads are loaded and shown with, from the container's network, analytics
     * settings, session, playing time and remote config.
     */
    private val impressionData by lazy {
        ImpressionDataBuilder(object : CoreComponents {
            override fun getNetwork(): NetworkInfo = NetworkInfoImpl(ServiceLocator.systemInfo.value.getConnection())
            override fun getScopeProvider(): SettingsStorage = ServiceLocator.storage.value
            override fun getStorage(): SessionStorage = container.sessionStorage
            override fun getPlayingTimeTracker(): PlayingTimeSource = ServiceLocator.playingTimeTracker.value
            override fun getConfigSource(): ConfigSource = ConfigSourceImpl(object : CurrentConfig {
                override val runtime: RemoteConfig2 get() = container.remoteConfig.runtime
            }, ServiceLocator.configVersionProvider.value)
            override fun getConfigStore(): ConfigStore = container.runtime
        })
    }

    private val loaderDependencies = object : FullscreenLoaderDependencies {
        override val registry get() = mediationRegistry
        override val configProvider: AdConfigProvider get() = remoteConfig
        override val currentDuration: CurrentDuration get() = container.currentDuration
        override val scope: CoroutineScope get() = this@AdManagerHostImpl.scope
        override val logger: Logger get() = this@AdManagerHostImpl.logger
        override val timeDiffer: TimeDiffer get() = container.timeDiffer
        override val eventLogger: EventLogger get() = container.getEventLogger()
        /**
         * The payload an ad is shown with: the placement, the player's level, network, playing time,
         * session, currencies and config version, the floor and the floor index it loaded at.
         */
        override val impressions: ImpressionDataSource get() = impressionData
        override val configStore: ConfigStore get() = container.runtime
        /** Amazon's bids stay off until APS is enabled (nothing enables it for full-screen ads). */
        override val amazon by lazy {
            AmazonAdManager(object : AmazonDependencies {
                override val logger: Logger get() = this@AdManagerHostImpl.logger
                override val analytics: AdEventTracker get() = eventsTracker
                override val context get() = container.getContext()
                override val sentinel: Sentinel by lazy { AmazonAdLoader { container.getContext() } }
            })
        }
        override val showHistory: AdShowHistory get() = history
        override val liveUpdates: LiveUpdatesManager get() = ServiceLocator.liveUpdates.value
        override val adsConfig by lazy { RemoteConfigStore(ServiceLocator.adsConfigurator.dependencies) }
        override fun mediationConfig() = this@AdManagerHostImpl.mediationConfig()
    }
    private val interstitials by lazy { FullscreenAdLoaderImpl(AdFormat.Interstitial, loaderDependencies) }
    private val rewardeds by lazy { FullscreenAdLoaderImpl(AdFormat.Rewarded, loaderDependencies) }

    /**
     * The multi-ad presenters SayKit's shows go through (the first commit's shower): a row of ads
     * (a double bid) is shown one after another, the game covered between them; each ad is shown by
     * its format's load controller.
     */
    private val interstitialShower by lazy { presenterShower(AdFormat.Interstitial, interstitials) }
    private val rewardedShower by lazy { presenterShower(AdFormat.Rewarded, rewardeds) }

    /** The cover over the game and the "ad n of m" counter of a row of ads, over the game's activity. */
    private val fullscreenOverlay by lazy {
        AdFullscreenOverlayController(object : AdFullscreenOverlayController.Dependencies {
            override val logger: Logger get() = this@AdManagerHostImpl.logger
            @Suppress("UNCHECKED_CAST")
            override val currentActivity = container.gameActivityTracker.currentActivity as StateFlow<Activity?>
        })
    }

    /** The activities' lifecycle events (registered on first use: the counter waits for the ad's activity). */
    private val activityTracker by lazy {
        val application = container.getContext().applicationContext as android.app.Application
        ActivityTracker { application }.also { it.registerLifecycle() }
    }

    /**
     * A format's presenter as its shower; an ad no loader holds any more is not shown (the
     * controller's show logs it).
     */
    private fun presenterShower(format: AdFormat, controller: FullscreenLoadController): AdShower {
        val presenter = AdFullscreenPresenter(format, controller, object : AdFullscreenDependencies {
            override fun getLogger(): Logger = this@AdManagerHostImpl.logger
            override fun getAnalytics(): EventLogger = container.getEventLogger()
            override fun getScope(): CoroutineScope = controller.getScope()
            override fun getAdConfig(): ConsentState = controller.getRemoteConfig()
            override fun getAdapterRegistry(): RepoMarker = fullscreenOverlay
            override fun getRemoteConfig(): RemoteConfig = this@AdManagerHostImpl.remoteConfig.config.ads_settings
            override fun getActivityTracker(): ActivityTracker = activityTracker
        })
        return object : AdShower {
            override fun show(ads: List<AdSelection>, reason: PurchaseSortMode, placement: String, onShow: (AdSelection) -> Unit) {
                val first = ads.firstOrNull()
                if (first != null && controller.allAds().none { it.ad.adUnitId == first.adInfo.ad.adUnitId }) {
                    controller.show(ads, reason, placement, onShow)
                    return
                }
                presenter.showAds(ArrayList(ads), reason, placement, onShow)
            }
        }
    }

    /**
     * When, and at which player level, each full-screen format was last on screen (AdShowTimeStore: the
     * time for this run, the level also across runs), as the manager records it and the placement rules read it.
     */
    private val showTimes = AdShowTimeStore(container)
    private val history = object : AdShowHistory by showTimes, ShowTimeSource {
        override fun getShowTime(adFormat: AdFormat, scope: CacheScope) = showTimes.getShowTime(adFormat)
        override fun getShowLevel(adFormat: AdFormat, scope: CacheScope) = showTimes.getShowLevel(adFormat, scope)
    }
    private val throttler by lazy {
        ThrottledAnalytics(object : DurationProvider {
            override fun getAnalytics(): EventLogger = container.getEventLogger()
            override fun getCurrentDuration(): CurrentDuration = container.currentDuration
        })
    }

    /** The player as the game's PlayerPrefs keep it (launches, level, consent time). */
    private val player = object : AdPlayerState {
        override val launchCount get() = PreferenceCache.instance.getInt("SAYKIT_ANALYTIC_START_COUNT")
        override val analyticLevel get() = PreferenceCache.instance.getInt("SAYKIT_ANALYTIC_LEVEL")
        override val isGdprAccepted get() = PreferenceCache.instance.getInt("SAYKIT_GDPR_TIMESTAMP") != 0
        override var legacyStore = false
    }
    private val skipService by lazy {
        FullscreenSkipService(object : SkipServiceDependencies {
            override val configProvider: AdConfigProvider get() = remoteConfig
            override val logger: Logger get() = this@AdManagerHostImpl.logger
            override val network: AdEventTracker get() = eventsTracker
            override val eventThrottler get() = throttler
            override val settingsProvider get() = settings
            override val deviceIds get() = player
            override val playTimeTracker = object : PlayTimeTracker {
                val tracker get() = ServiceLocator.playingTimeTracker.value
                override val playedTime get() = tracker.totalTime
                override fun update() = tracker.refresh()
            }
            override val timeDiffer: TimeDiffer get() = container.timeDiffer
            override val currentDuration: CurrentDuration get() = container.currentDuration
            override val analytics get() = history
        })
    }

    val fullscreenContext: FullscreenAdsContext = object : FullscreenAdsContext {
        override val currentDuration: CurrentDuration get() = container.currentDuration
        override val timeDiffer: TimeDiffer get() = container.timeDiffer
        override val currentDateTime: CurrentDateTime get() = container.currentDateTime
        override fun configProvider() = this@AdManagerHostImpl.remoteConfig
        override fun adUnitConfig() = Supplier { mediationConfig() }
        override fun interstitialAdLoader() = interstitials
        override fun rewardedAdLoader() = rewardeds
        override fun interstitialShower() = this@AdManagerHostImpl.interstitialShower
        override fun rewardedShower() = this@AdManagerHostImpl.rewardedShower
        override fun placementChecker() = skipService
        override fun showTimer() = timer
        override fun adShowHistory() = history
        override fun adLiveState() = liveState
        override fun adMarker() = closeMarker
        override fun externalLaunchTracker() = launchTracker
        override fun premiumState(): PremiumState = premium
        override fun sayKitSettings() = settings
        /** The offerwall's screen is showing while the offerwall manager holds it open. */
        override fun offerwall() = object : OfferwallVisibility {
            override val isShowing get() = ServiceLocator.offerwallManager.value.isOpen
        }
        override fun memoryMonitor() = memory
        override fun skipTracker() = throttler
        override fun adDurationTracker() = AdDurationTracker { }
        override fun analyticsTracker() = eventsTracker
        override fun firebaseTracker() = firebase
        override fun errorReporter() = container.exceptionReporter
        override fun logger() = this@AdManagerHostImpl.logger
        override fun scope() = this@AdManagerHostImpl.scope
        override fun adEventCounter() = this@AdManagerHostImpl.counter
        override fun interstitialLostTracker() = ServiceLocator.interstitialLostTracker.value
        override fun liveUpdates() = ServiceLocator.liveUpdates.value
        override fun impressionReporter() = this@AdManagerHostImpl.impressionReporter
        override fun adFeatures() = this@AdManagerHostImpl.adFeatures
        override fun revenueTracker() = this@AdManagerHostImpl.revenueTracker
    }
    /**
     * The app's foreground flag, which the process lifecycle sets (its observer, registered on the main
     * thread, logs through AndroidLogger: the container's own log is the stats log).
     */
    private val appState = AppContext3(object : DependencyContainer by container {
        override fun getLogger(): Logger = this@AdManagerHostImpl.logger
    }).also {
        scope.launch(container.coroutineContexts.main) { LifecycleRegistrar(AppLifecycleObserver(it)).register() }
    }
    /** The relaunch detector, following the app's foreground flag from here on. */
    private val relaunchDetector = AdDisplayTracker(object : AdDisplayServices {
        override fun getAppScope(): CoroutineScope = scope
        override fun getLogger(): Logger = this@AdManagerHostImpl.logger
        override fun getEventLogger(): EventLogger = container.getEventLogger()
        override fun getConfigStore(): ConfigStore = container.runtime
        override fun getMarkerC(): MarkerC = DelegatingServices(container)
        override fun getCoroutineContexts(): CoroutineContexts2 = container.coroutineContexts
        override fun getCurrentDuration(): CurrentDuration = container.currentDuration
        override fun getAppStateSource(): AppStateSource = appState
        override fun getAnalyticsSettings() = ServiceLocator.storage.value as SayKitAnalyticsSettings
    }).also { it.start() }
    /** The close marker is the relaunch detector: the ad on screen is its tracked ad, a close or display failure its finish. */
    private val closeMarker = object : AdCloseMarker {
        override fun isEnabled() = relaunchDetector.isEnabled()
        override fun track(format: AdFormat, event: String, showTime: Duration) = AdDisplayTrackerFinish.onAdFinished(relaunchDetector, format, event, showTime)
        override var pendingDisplay: AdShowState?
            get() = relaunchDetector.currentAd
            set(value) { relaunchDetector.currentAd = value }
    }
    /** The full-screen loads and impressions, counted in the SDK's preferences and per session. */
    private val counter by lazy {
        AdEventCounter(object : AdEventCounterDependencies {
            override val preferences: android.content.SharedPreferences get() =
                container.getContext().getSharedPreferences("saykit", android.content.Context.MODE_PRIVATE)
            override val appScope: CoroutineScope get() = scope
            override val settings: SettingsImpl get() = ServiceLocator.sessionIdProvider.value as SessionTracker
            override val logger: Logger get() = this@AdManagerHostImpl.logger
        })
    }
    private val impressionReporter = ImpressionReporter()
    private val adFeatures by lazy {
        AdFeatureProviderImpl(object : AdFeatureProviderImpl.Dependencies {
            override fun getScope(): CoroutineScope = scope
        }, AdFeatureProviderImpl.Settings(true))
    }
    private val revenueTracker = AdRevenueTracker()
    private val timer by lazy { ShowTimer(fullscreenContext) }
    private val liveState = AdLiveStateImpl()
    private val launchTracker by lazy { AdExternalLaunchTrackerImpl(fullscreenContext) }
    private val memory by lazy { MemoryMonitor(container.getContext()) }
    private val firebase by lazy { FirebaseTracker(ServiceLocator.firebaseAnalytics.value.analytics) }

    override val fullscreenAdManager by lazy { AdManagerFullscreen(fullscreenContext) }

    /** Built on first use, once the config that says whether an in-play ad unit is set has loaded. */
    override val inPlayManager by lazy {
        val state = InPlayState(remoteConfig.config.ads_settings.inplay_id != null)
        InPlayManager(object : InPlayManager.Dependencies {
            override val inPlayState = state
            override val premiumManager = premium
            override val controller = AdInPlayController(object : AdInPlayController.Host {
                override val logger: Logger get() = this@AdManagerHostImpl.logger
                // The card is a view in the game's activity: it is placed and moved on the main thread.
                override val scope = CoroutineScope(this@AdManagerHostImpl.scope.coroutineContext + container.coroutineContexts.main)
                override val inPlayState = state
                override val isPremium = premium.isPremium
                @Suppress("UNCHECKED_CAST")
                override val currentActivity = container.gameActivityTracker.currentActivity as StateFlow<Activity?>
                override fun settings() = remoteConfig
            })
        })
    }

    override fun inPlaySource(): AdSource = mediationRegistry.adSourceFactory().create(remoteConfig.config.ads_settings.inplay_id)

    /** The banner events' analytics, at the analytics level the remote config sets. */
    private val bannerAnalytics by lazy {
        AnalyticsTrackerImpl(eventsTracker) {
            val level = remoteConfig.config.runtime.analytic_log_level
            LogLevel.values().firstOrNull { it.value == level } ?: LogLevel.Verbose
        }
    }
    private val noFill by lazy {
        AdBannerNoFillTracker(object : AdBannerNoFillTracker.Dependencies {
            override val logger: Logger get() = this@AdManagerHostImpl.logger
            override val timeDiffer: TimeDiffer get() = container.timeDiffer
            override val currentDuration: CurrentDuration get() = container.currentDuration
            override val scope: CoroutineScope get() = this@AdManagerHostImpl.scope
            override val analytics: AdEventTracker get() = eventsTracker
            override val remoteConfig: AdConfigProvider get() = this@AdManagerHostImpl.remoteConfig
        })
    }

    /** The container's mediations, with MAX's banner loaders and the in-play ad units' source. */
    override val mediationRegistry by lazy {
        val loaderDependencies = object : BannerLoaderDependencies {
            override fun getLogger(): Logger = this@AdManagerHostImpl.logger
            override fun getContext() = container.getContext()
            override fun getScope(): CoroutineScope = this@AdManagerHostImpl.scope
            override fun getAdapterRegistry() = AdNetworkRegistryImpl()
            override fun getAdBannerNoFillTracker() = noFill
            override fun getRemoteConfig(): AdConfigProvider = this@AdManagerHostImpl.remoteConfig
            override fun getAdNetworkRegistry() = AdNetworkRegistryImpl()
            override fun getNoFillTracker() = noFill
        }
        AdDelegate(object : DependencyProvider by container {
            override fun primaryLoaderFactory(): AdLoaderFactory = ClientFactory(loaderDependencies)
            /** AdMob's banner loaders (web and native), reporting to the same no-fill tracker as MAX's. */
            override fun secondaryLoaderFactory(): AdLoaderFactory = ProviderFactoryImpl(object : AdLoaderDependencies {
                override val logger: Logger get() = this@AdManagerHostImpl.logger
                override val context get() = container.getContext()
                override val coroutineContexts: CoroutineContexts2 get() = container.coroutineContexts
                override val noFillTracker: AdBannerNoFillTracker get() = noFill
                override val analytics: EventTracker get() = container.eventTracker
            })
            override fun adSourceFactory(): AdSourceFactory = MaxInPlayLoaderFactory(object : ComponentSource {
                override fun getLogger(): Logger = container.logger
                override fun getContext() = container.getContext()
                override fun getCurrentDuration(): CurrentDuration = container.currentDuration
                override fun getTimeDiffer(): TimeDiffer = container.timeDiffer
            })
        })
    }
    private val bannerSettings = object : MediationConfigProvider {
        override val config: AdMediationConfig get() = mediationConfig()
    }

    private fun repository(base: AdFormatType, bidding: AdFormatType) = AdBannerLoadController(base, bidding, object : BannerLoadControllerDependencies {
        override val logger: Logger get() = this@AdManagerHostImpl.logger
        override val scope: CoroutineScope get() = this@AdManagerHostImpl.scope
        override val currentDuration: CurrentDuration get() = container.currentDuration
        override val timeDiffer: TimeDiffer get() = container.timeDiffer
        override val remoteConfigOption: AdConfigProvider get() = remoteConfig
        override val connectivity: MediationConfigProvider get() = bannerSettings
        override val registry: AdDelegate get() = mediationRegistry
        /** Amazon's banner bids are asked only for a configured APS slot, which the banner config leaves out. */
        override val policy: AmazonAdManager get() = error("APS banner bids are not configured")
        override val idGenerator = IdGenerator()
        /** The banner's payload: the request's id with the player's level, network, playing time and session (banner_imp_cd). */
        override val payloadBuilder = BannerPayloadBuilder { impressionData.buildFallbackPayload(it) }
        override val analytics get() = bannerAnalytics
        override val gson: Gson get() = container.getGson()
    })

    private val bannerScope by lazy { CoroutineScope(scope.coroutineContext + Dispatchers.Default.limitedParallelism(1)) }

    private val coordinator by lazy {
        AdBannerCoordinator(object : BannerCoordinatorDependencies {
            val web = repository(AdFormatType.BannerBase, AdFormatType.BannerBidding)
            val native = repository(AdFormatType.NativeBase, AdFormatType.NativeBidding)
            override fun getLogger(): Logger = this@AdManagerHostImpl.logger
            override fun getContext() = container.getContext()
            /**
             * One coroutine at a time, in launch order: refresh() launches the render requests' collector
             * before the visibility's collector that sends to it (the requests have no buffer, so a
             * request sent before its collector runs would be lost). The views are touched on the main
             * thread (RenderBannerJob2).
             */
            override fun getScope(): CoroutineScope = bannerScope
            override fun getSettings(): MediationConfigProvider = bannerSettings
            override fun getConfig() = object : RuntimeConfigSource {
                override val runtime: RemoteConfigData get() = remoteConfig.config
                override fun runtimeFlow() = emptyFlow<RemoteConfigData>()
            }
            override fun getRemoteConfig(): AdConfigProvider = this@AdManagerHostImpl.remoteConfig
            override fun getAdsRepository() = web
            override fun getConfigRepository() = native
            override fun getAppState() = object : BannerAppState {
                override val lock = Any()
                override var floorCoefficient: Float? = null
                /** The game's activity resumed again. */
                @Suppress("UNCHECKED_CAST")
                override fun onVisible() = (lifecycle.sharedState as StateFlow<Boolean>).drop(1).filter { it }.map { }
            }
            override fun getNoAdsState(): PremiumState = premium
            override fun getSystemInfo() = SystemInfo(object : SystemInfo.Dependencies {
                override val context = container.getContext()
                override val currentDateTime: CurrentDateTime get() = container.currentDateTime
            })
            override fun getAdSizes(): AdDelegate = mediationRegistry
            @Suppress("UNCHECKED_CAST")
            override fun getCurrentActivity() = lifecycle.currentActivity as StateFlow<Activity>
            override fun getTracker() = object : BannerEventTracker {
                override fun track(name: String, param1: Long, param2: Long, param3: Long, extra: String?, extra2: String?) =
                    eventsTracker.track(name, param1, param2, param3, extra, extra2)
            }
            override fun getPlatform() = container.exceptionReporter
        })
    }

    /** Whether the SDK's start has finished, as the banner's impression events report it; the start sets it. */
    val initState = MutableStateFlow(false)

    override val bannerManager by lazy {
        BannerAdManager(object : AdManagerDependencies {
            override fun getLogger(): Logger = this@AdManagerHostImpl.logger
            override fun getScope(): CoroutineScope = this@AdManagerHostImpl.scope
            override fun getCurrentDuration(): CurrentDuration = container.currentDuration
            override fun getTimeDiffer(): TimeDiffer = container.timeDiffer
            override fun getCurrentDateTime(): CurrentDateTime = container.currentDateTime
            override fun getAnalytics(): AnalyticsTrackerImpl = bannerAnalytics
            override fun getAdsFeatureFlags() = AdsFeatureFlagsImpl(sayKitConfig)
            override fun getRemoteConfig(): AdConfigProvider = this@AdManagerHostImpl.remoteConfig
            override fun getPremiumManager(): PremiumManagerImpl = premium
            override fun getBannerReadiness(): BannerReadinessImpl = readiness
            override fun getTimeoutTracker(): TimeoutTrackerImpl = this@AdManagerHostImpl.timeoutTracker
            override fun getBannerCoordinator(): AdBannerCoordinator = coordinator
            override fun getBannerNoFillTracker() = noFill
            override fun getBannerSizeProvider(): BannerSizeProvider = sizeProvider
            override fun getBannerReporter(): BannerReporterImpl = reporter
            override fun getSessionStore(): BannerSessionStore = this@AdManagerHostImpl.sessionStore
            override fun getJsonSerializer(): JsonSerializer = serializer
            override fun getErrorReporter() = container.exceptionReporter
            override fun getInitState(): StateFlow<Boolean> = this@AdManagerHostImpl.initState
            override fun getCurrentSession() = null
            override fun getAdEvents(): AdEventBusImpl = this@AdManagerHostImpl.adEvents
        })
    }
    private val readiness = BannerReadinessImpl()

    /**
     * The start's banner step (Initializer: bannerManager().preloadBanner()): from here the banner
     * may come up on its own, and its auto-show timeout counts from this moment.
     */
    override fun preloadBanner() {
        timeoutTracker.startTime = container.currentDuration.value
        readiness.isReady.value = true
    }
    private val timeoutTracker by lazy {
        TimeoutTrackerImpl(object : TimeoutTrackerImpl.Dependencies {
            override val timeDiffer: TimeDiffer get() = container.timeDiffer
        })
    }
    private val sizeProvider by lazy { BannerSizeProvider(coordinator) }
    private val reporter by lazy {
        BannerReporterImpl(BannerReporterImpl.Config(false), object : BannerReporterImpl.Services {
            override fun coroutineScope(): CoroutineScope = scope
            override fun tracker(): AdEventTracker = eventsTracker
        })
    }
    private val sessionStore = BannerSessionStore()
    private val serializer by lazy {
        JsonSerializer(object : JsonSerializer.Dependencies {
            override val gson: Gson get() = container.getGson()
        })
    }
    internal val adEvents = AdEventBusImpl()
}
