package pellevan.saykit.core

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import okhttp3.OkHttpClient
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import pellevan.shared.catalogue.DateTimeFormatterImpl
import pellevan.shared.common.AppInfo
import pellevan.shared.common.CurrentDateTime
import pellevan.shared.common.IdGenerator
import pellevan.shared.common.TimeDiffer
import pellevan.shared.manager.DeviceIdManager
import pellevan.shared.platform.CurrentDuration
import pellevan.shared.platform.DeviceInfo2
import pellevan.shared.platform.SystemInfo
import pellevan.shared.platform.SystemInfoImpl

/**
 * The SDK's services, each built on first use. setApplication must run before any of them is
 * read; SayKit calls it when the host activity starts the SDK.
 */
object ServiceLocator {
    private lateinit var application: Application

    @JvmStatic
    fun setApplication(application: Application) {
        this.application = application
        anrActivities
    }

    @JvmField
    val context: Lazy<Context> = lazy { application }

    @JvmField
    val logger: Lazy<Logger> = lazy { AndroidLogger() }

    @JvmField
    val coroutineContexts: Lazy<CoroutineContexts2> = lazy { CoroutineContextHolder2() }

    /**
     * The game's Unity PlayerPrefs file, where the game and the SDK keep the "SAYKIT_" values.
     */
    @JvmField
    val sharedPreferences: Lazy<SharedPreferences> = lazy {
        context.value.getSharedPreferences(context.value.packageName + ".v2.playerprefs", Context.MODE_PRIVATE)
    }

    /**
     * The game's app key: the manifest's meta-data pellevan.saykit.appKey (the game's build puts its
     * own there), read with the SDK version by ManifestSayKitConfig.
     */
    @JvmField
    val sayKitApiKey: Lazy<String> = lazy {
        ManifestSayKitConfig { context.value }.appKey
    }

    /**
     * The one container of the SDK's services that the components take. (The offerwall screen reads
     * its own dependencies as ServiceLocator.dependencyContainer until the hub joins it.)
     */
    @JvmField
    internal val container: Lazy<DependencyContainerImpl> = lazy {
        DependencyContainerImpl(context.value as Application, sayKitApiKey.value)
    }

    @JvmField
    val appInfo: Lazy<AppInfo> = lazy { container.value.appInfo }

    @JvmField
    val currentDuration: Lazy<CurrentDuration> = lazy { container.value.currentDuration }

    @JvmField
    val timeDiffer: Lazy<TimeDiffer> = lazy { container.value.timeDiffer }

    @JvmField
    val currentDateTime: Lazy<CurrentDateTime> = lazy { container.value.currentDateTime }

    @JvmField
    val gameActivityTracker: Lazy<GameActivityTracker> = lazy { container.value.gameActivityTracker }

    @JvmField
    val languageManager: Lazy<LanguageManagerImpl> = lazy { container.value.languageManager }

    @JvmField
    internal val localization: Lazy<LocalizationImpl> = lazy { LocalizationImpl(LocalizationManager(container.value)) }

    @JvmField
    internal val rateAppManager: Lazy<RateAppManagerImpl> = lazy { RateAppManagerImpl(container.value) }

    @JvmField
    val googlePlaySubscriptions: Lazy<GooglePlaySubscriptionsImpl> = lazy { GooglePlaySubscriptionsImpl(container.value) }

    @JvmField
    val crashlytics: Lazy<ErrorReporter> = lazy { container.value.exceptionReporter }

    @JvmField
    val firebaseAnalytics: Lazy<FirebaseAnalyticsServiceImpl> = lazy { FirebaseAnalyticsServiceImpl(container.value) }

    @JvmField
    val deviceId: Lazy<DeviceIdManager> = lazy { container.value.deviceIdManager }

    @JvmField
    internal val advertisingId: Lazy<AdvertisingIdLoader> = lazy { container.value.advertisingIdLoader }

    @JvmField
    val sdkInfo: Lazy<SdkInfoImpl> = lazy { SdkInfoImpl() }

    @JvmField
    val appLoadedTimer: Lazy<AppLoadedTimerImpl> = lazy {
        AppLoadedTimerImpl(object : AppLoadedTimerImpl.Dependencies {
            override val currentDuration = this@ServiceLocator.currentDuration.value
            override val timeDiffer = this@ServiceLocator.timeDiffer.value
        })
    }

    @JvmField
    val systemInfo: Lazy<SystemInfo> = lazy {
        SystemInfo(object : SystemInfo.Dependencies {
            override val context = this@ServiceLocator.context.value
            override val currentDateTime = this@ServiceLocator.currentDateTime.value
        })
    }

    @JvmField
    val deviceInfo: Lazy<DeviceInfo2> = lazy { DeviceInfo2(systemInfo.value as SystemInfoImpl) }

    @JvmField
    val memoryInfo: Lazy<MemoryInfoImpl> = lazy {
        MemoryInfoImpl(object : MemoryInfoImpl.Dependencies { override val systemInfo = this@ServiceLocator.systemInfo.value })
    }

    @JvmField
    val playingTimeTracker: Lazy<PlayingTimeTrackerImpl> = lazy {
        PlayingTimeTrackerImpl(object : PlayingTimeTrackerImpl.Dependencies {
            override val currentDuration = this@ServiceLocator.currentDuration.value
            override val preferences: SharedPreferences = sharedPreferences.value
            override val scope = container.value.scope
            @Suppress("UNCHECKED_CAST")
            override val resumedState = gameActivityTracker.value.sharedState as StateFlow<Boolean>
        })
    }

    /**
     * The scope of the SDK's logic work: one thread (the logic dispatcher), so the calls that SayKit
     * launches here run one at a time, in the order they were made.
     */
    @JvmField
    val coroutineScopeLogic: Lazy<CoroutineScope> = lazy {
        CoroutineScope(SupervisorJob() + (coroutineContexts.value as CoroutineContextHolder2).logicDispatcher.value)
    }

    /** The remote config in force and its loading; SayKit's update and migration requests. */
    @JvmField
    internal val remoteConfigManager: Lazy<RemoteConfigManager> = lazy { RemoteConfigManager }

    /** The SDK's directory in the app's files (the cached remote config lies there). */
    @JvmField
    val filesDir: Lazy<SayKitDirectory> = lazy { container.value.fileDirectories }

    @JvmField
    val configUrlProvider: Lazy<ConfigUrlProvider> = lazy {
        ConfigUrlProvider(object : DependencyGraph {
            override fun getAppKeyProvider(): AppKeyProvider = container.value.appKeyStore
            override fun getRandomProvider(): RandomProvider = object : RandomProvider {}
        })
    }

    @JvmField
    val remoteConfigNetwork: Lazy<RemoteConfigNetwork> = lazy { RemoteConfigNetwork(OkHttpClient()) }

    @JvmField
    val assetReader: Lazy<AssetReader> = lazy { container.value.assetReader }

    @JvmField
    val configVersionProvider: Lazy<ConfigVersionProvider> = lazy { ConfigVersionProvider() }

    @JvmField
    internal val crossPromo: Lazy<CrossPromo> = lazy { CrossPromo() }

    /** The game's settings kept on the device (the log switch). */
    @JvmField
    val localConfig: Lazy<LocalConfig> = lazy { LocalConfig(PreferenceCache.instance, logger.value as AndroidLogger) }

    @JvmField
    internal val liveRequestsManager: Lazy<LiveRequestsManager> = lazy { LiveRequestsManager(container.value) }

    /** The start (SayKit's initIfNeeded) and its state. */
    @JvmField
    internal val initializer: Lazy<InitializerImpl> = lazy { InitializerImpl(container.value) }

    /** The SDK's analytics events as the start and the managers log them. */
    val stats: StatsLogger by lazy { container.value.logger }

    /** The game's config of this run. */
    val configHolder: SayKitConfigHolder by lazy { SayKitConfigHolder() }

    val playerIdentity: PlayerIdentity by lazy { PlayerIdentity() }

    /**
     * What the SDK keeps across runs: the time of its first start (the PlayerPrefs' first start
     * timestamp, in seconds), zero before it.
     */
    val appStorage: AppStorage by lazy {
        object : AppStorage {
            override var timestamp: Duration
                get() = PreferenceCache.instance.getInt("SAYKIT_FIRST_START_TIMESTAMP").seconds
                set(value) = PreferenceCache.instance.putInt("SAYKIT_FIRST_START_TIMESTAMP", value.inWholeSeconds.toInt())
            override val isFirstRun = timestamp == Duration.ZERO
        }
    }

    @JvmField
    val facebookEvents: Lazy<FacebookEventSender> = lazy {
        FacebookEventSender(object : FacebookEventSender.Dependencies {
            override fun getContextState() = ContextState { context.value }
            override fun getAppContext() = context.value
        })
    }

    /** The Facebook SDK's wake-up at the end of the start; it waits for the Facebook part. */
    val facebookSdk: FacebookSdkPing by lazy { FacebookSdkPing { } }

    val jsonManager: JsonManager by lazy { JsonManager(deviceInfo) }

    /** The ANR monitor the config can turn on: the ANR tracker (AnrTrackerImpl) on its watchdog. */
    val anrMonitor: AnrMonitor by lazy { AnrMonitor { timeout, type -> AnrTrackerStart.start(anrTracker, timeout.inWholeMilliseconds, type) } }

    /** The no-ads premium mode, kept in the SDK's own preferences. */
    @JvmField
    val premiumManager: Lazy<PremiumManagerImpl> = lazy {
        PremiumManagerImpl(object : PremiumManagerImpl.Dependencies {
            private val preferences = context.value.getSharedPreferences("saykit", Context.MODE_PRIVATE)
            override val logger: Logger = this@ServiceLocator.logger.value
            override val storedPremium get() = preferences.getBoolean("premium", false)
            override fun storePremium(premium: Boolean) = preferences.edit().putBoolean("premium", premium).apply()
        })
    }

    /** The ad manager SayKit shows and tracks ads through (mediations, full-screen, banner, in-play). */
    @JvmField
    internal val adManager: Lazy<AdManagerImpl> = lazy { AdManagerImpl(AdManagerHostImpl(container.value, premiumManager.value)) }

    @JvmField
    internal val billingEnvironment: Lazy<BillingEnvironmentImpl> = lazy { BillingEnvironmentImpl(container.value) }

    @JvmField
    val billingManager: Lazy<BillingManagerImpl> = lazy { BillingManagerImpl(billingEnvironment.value) }

    @JvmField
    val billingRequestHandler: Lazy<BillingRequestHandlerImpl> = lazy { BillingRequestHandlerImpl(billingEnvironment.value) }

    @JvmField
    val billingTracker: Lazy<BillingTracker> = lazy { container.value.billingTracker }

    @JvmField
    val notificationCenter: Lazy<NotificationCenter> = lazy { NotificationScheduler(NotificationComponentImpl(container.value)) }

    @JvmField
    internal val offerwallManager: Lazy<OfferwallManager> = lazy { OfferwallManager(OfferwallComponentImpl(container.value)) }

    @JvmField
    val sayCatalogueManager: Lazy<SayCatalogueManager> = lazy {
        SayCatalogueManager2(object : SayCatalogueDependencies {
            override val logger = container.value.logger
            override val appKey get() = container.value.appKeyStore.appKey
            override val deviceId get() = container.value.deviceIdManager.value
            override val httpClient = okhttp3.OkHttpClient()
            override fun catalogueDisplay() = CatalogueDisplayImpl(container.value)
        })
    }

    @JvmField
    val coroutineScope: Lazy<kotlinx.coroutines.CoroutineScope> = lazy { container.value.scope }

    @JvmField
    val eventLogger: Lazy<EventLogger> = lazy { container.value.eventLogger }

    @JvmField
    val notificationTokenProvider: Lazy<PushTokenSource> = lazy { PushTokenSubscriber(container.value) }

    @JvmField
    val workManager: Lazy<androidx.work.WorkManager> = lazy { androidx.work.WorkManager.getInstance(context.value) }

    /**
     * The persisted analytics values (levels, chunks, currencies, game context...), in the SDK's
     * own preferences and, for the older "SAYKIT_" values, the game's PlayerPrefs. Built once:
     * each construction counts a launch.
     */
    @JvmField
    val storage: Lazy<SettingsStorage> = lazy {
        SayKitAnalyticsSettings(object : AnalyticsSettingsDependencies {
            override val preferences = lazy { context.value.getSharedPreferences("saykit", Context.MODE_PRIVATE) }
            override val legacyPreferences = sharedPreferences
        })
    }

    /** SayKit's name for the event logger. */
    @JvmField
    val analyticsTracker: Lazy<EventLogger> = eventLogger

    @JvmField
    val jsonSerializer: Lazy<JsonSerializer> = lazy {
        JsonSerializer(object : JsonSerializer.Dependencies { override val gson = GsonHolder.gson.value })
    }

    @JvmField
    val interstitialLostTracker: Lazy<InterstitialLostTracker> = lazy {
        InterstitialLostTracker(object : InterstitialLostTrackerDependencies {
            override val logger = this@ServiceLocator.logger.value
            override val currentDuration = this@ServiceLocator.currentDuration.value
        })
    }

    /** Level, stage, extra and chunk times, measured on the playing-time clock. */
    @JvmField
    val levelTimer: Lazy<LevelTimer> = lazy {
        LevelTimer(object : StorageSource {
            override fun storage() = this@ServiceLocator.storage.value as AnalyticsSettings
            override fun timer() = playingTimeTracker.value
        })
    }

    @JvmField
    val chunkTracker: Lazy<ChunkTrackerImpl> = lazy {
        ChunkTrackerImpl(object : ChunkTrackerDependencies {
            override val analyticsTracker = eventLogger.value
            override val levelTimer = this@ServiceLocator.levelTimer.value
            override val interstitialLostTracker = this@ServiceLocator.interstitialLostTracker.value
            override val jsonSerializer = this@ServiceLocator.jsonSerializer.value
        })
    }

    @JvmField
    val currencyTracker: Lazy<CurrencyTrackerImpl> = lazy {
        CurrencyTrackerImpl(object : AmountsTrackerDependencies {
            override val logger = this@ServiceLocator.logger.value
            override val analytics = eventLogger.value
            override val analyticsSettings = storage.value
        })
    }

    @JvmField
    val gameContext: Lazy<GameContextImpl> = lazy { container.value.analyticsGraph.gameContext }

    @JvmField
    val sessionInfo: Lazy<SessionInfo> = lazy { SessionInfo(sharedPreferences.value) }

    /** Moves the legacy files into the SDK's directory once; the stored state (StorageState) waits for it. */
    @JvmField
    internal val migrationManager: Lazy<MigrationManager> = lazy {
        MigrationManager(object : StorageComponent {
            override fun getDatabase() = FileLocations(container.value)
            override fun getConfigStore() = logger.value
            override fun getAnalytics() = eventLogger.value
            override fun getPreferencesStore() = container.value.fileDirectories
            override fun getCoroutineScope() = container.value.scope
            override fun getDispatchers() = crashlytics.value
            override fun getSharedPreferences(): SharedPreferences =
                context.value.getSharedPreferences("saykit", Context.MODE_PRIVATE)
        })
    }

    /**
     * The app's version name with the player's analytics segment from the current runtime config.
     */
    @JvmField
    val appVersionWithSegment: Lazy<AppVersionWithSegmentImpl> = lazy {
        AppVersionWithSegmentImpl(object : AppVersionWithSegmentImpl.Dependencies {
            override val appInfo = this@ServiceLocator.appInfo.value
            override val segment get() = container.value.remoteConfig.runtime.segment
        })
    }

    @JvmField
    val powerTracker: Lazy<PowerTrackerImpl> = lazy {
        PowerTrackerImpl(object : PowerTrackerImpl.Dependencies {
            override val powerHandler = PowerStateHandler(object : PowerHandlerDependencies {
                override fun getContext(): Context = this@ServiceLocator.context.value
                override fun getLogger(): Logger = this@ServiceLocator.logger.value
                override fun getPlatform() = crashlytics.value
                override fun getAnalytics() = container.value.getEventLogger()
            })
            override val logger = this@ServiceLocator.logger.value
        })
    }

    @JvmField
    val memoryTracker: Lazy<MemoryTracker> = lazy {
        MemoryTracker(object : MemoryTracker.Dependencies {
            override val eventLogger get() = container.value.getEventLogger()
            override val memoryInfo = this@ServiceLocator.memoryInfo.value
        })
    }

    @JvmField
    val privacyPolicy: Lazy<PrivacyPolicyImpl> = lazy {
        PrivacyPolicyImpl(object : PrivacyPolicyImpl.Dependencies { override val languageManager = this@ServiceLocator.languageManager.value })
    }

    @JvmField
    val consentFlag: Lazy<ConsentFlagImpl> = lazy { ConsentFlagImpl() }

    /**
     * Hands the game's deep links to its callback; only links starting with the app's string
     * resource saykit_deep_link_prefix are the game's.
     */
    @JvmField
    val deepLinkHandler: Lazy<DeepLinkHandler> = lazy {
        DeepLinkHandler(object : DeepLinkDependencies {
            override fun getErrorReporter(): ErrorReporter = crashlytics.value
            override fun getAnalytics(): EventLogger = container.value.getEventLogger()
            override fun getLogger(): Logger = this@ServiceLocator.logger.value
            override fun getSettings(): Settings = Config(context.value.getString(context.value.resources.getIdentifier("saykit_deep_link_prefix", "string", context.value.packageName)))
            override fun getCoroutineContexts(): CoroutineContexts2 = this@ServiceLocator.coroutineContexts.value
            override fun getBackgroundScope(): CoroutineScope = container.value.scope
            override fun getScope(): CoroutineScope = container.value.scope
        }).also { handler ->
            // Links that arrive before init is Done wait in the handler's pending list
            // (SayKit.isHandleActivityIntentPending); they are handled once init is done.
            container.value.scope.launch {
                initializer.value.initDoneFlow.first { it == true }
                withContext(coroutineContexts.value.main) { handler.collectDeepLinks() }
            }
        }
    }

    /**
     * The stored GDPR consent and its revoke: through Google's consent form where the remote config
     * enables it, else through the SDK's own consent popup.
     */
    @JvmField
    val consentManager: Lazy<ConsentManagerApi> = lazy {
        val consentProvider = GoogleConsentManager(object : ConsentProvider {
            override val context = this@ServiceLocator.context.value
            override val logger = this@ServiceLocator.logger.value
            override val activityTracker = gameActivityTracker.value
            override val coroutineContexts = container.value.coroutineContexts
        })
        ConsentManager2(object : ConsentManagerDependencies {
            override val logger = this@ServiceLocator.logger.value
            override val analytics = container.value.eventTracker
            override val consentProvider = consentProvider
            override val scope = LoaderPopupImpl(object : LoaderPopupImpl.Dependencies {
                override val activityProvider: ActivityProvider = gameActivityTracker.value
                override val mainScope = CoroutineScope(SupervisorJob() + (coroutineContexts.value as CoroutineContextHolder2).mainDispatcher.value)
            })
            override val config = container.value.configProvider
            override val currentDuration = this@ServiceLocator.currentDuration.value
            override val consentStorage = ConsentStorage(object : ConsentStorageDependencies {
                override val currentDuration = this@ServiceLocator.currentDuration.value
                override val logger = this@ServiceLocator.logger.value
                override val analyticsSettings get() = storage.value
            })
            override val consentMediation = DefaultConsentMediation(object : DefaultConsentMediation.Dependencies {
                override val logger = this@ServiceLocator.logger.value
            })
            override val consentController = GoogleConsentController(this)
            override val retryScheduler = UnityConsentController(object : ConsentHost {
                override val logger = this@ServiceLocator.logger.value
                override val eventsTracker get() = eventLogger.value
                override val consentDialog = UnityConsentPopup(object : UnityConsentPopupDependencies {
                    override fun getLogger(): Logger = this@ServiceLocator.logger.value
                    override fun getActivityProvider(): ActivityProvider = gameActivityTracker.value
                    override fun getCoroutineContexts(): CoroutineContexts2 = this@ServiceLocator.coroutineContexts.value
                })
                override val localizer = localization.value.manager
                override val chromeTabs get() = this@ServiceLocator.chromeTabs.value
            })
            override val remoteConfig = RemoteConfigManager
        })
    }

    /**
     * The Firebase user id the game sets, kept in the analytics settings.
     */
    @JvmField
    val firebaseUID: Lazy<FirebaseUidLogger> = lazy {
        FirebaseUidLogger(object : FirebaseUidDependencies {
            override fun getLogger(): Logger = this@ServiceLocator.logger.value
            override fun getScopeProvider(): SettingsStorage = storage.value
        })
    }

    /**
     * The device id the game uses for its own experiments (edid), kept in the analytics settings.
     */
    @JvmField
    val experimentDeviceId: Lazy<ExperimentDeviceId> = lazy {
        ExperimentDeviceIdStore(object : ExperimentDependencies {
            override val logger = this@ServiceLocator.logger.value
            override val deviceInfo = storage.value as SayKitAnalyticsSettings
            override val analytics get() = eventLogger.value
        })
    }

    /** FacebookTracker's name for the Facebook event sender. */
    val facebookEventSender: FacebookEventSender get() = facebookEvents.value

    /** The support page opener SayKit.openSupportPage goes through. */
    @JvmField
    val supportPageOpener: Lazy<SupportController> = lazy { SupportDelegate(container.value) }

    /** The support launcher shortcut's part; SayKit opens the page through it from the shortcut. */
    @JvmField
    internal val supportComponent: Lazy<SupportComponent> = lazy { SupportComponent(container.value) }

    /** The previous launch's and session's values, kept in the game's PlayerPrefs. */
    @JvmField
    val lastSessionStorage: Lazy<LastSessionStorage> = lazy {
        LastSessionStorage(LastSessionComponents(sharedPreferences, lazy { DateTimeFormatterImpl() }, logger.value, crashlytics.value, currentDuration.value))
    }

    /** The session id (SessionTracker): a new one after more than two minutes without a call. */
    @JvmField
    val sessionIdProvider: Lazy<SessionIdProvider> = lazy {
        SessionTracker(object : SessionTrackerDependencies {
            override fun getCurrentDuration(): CurrentDuration = this@ServiceLocator.currentDuration.value
            override fun getCrashReporter(): ErrorReporter = crashlytics.value
            override fun getSessionStorage(): LastSessionRepository = lastSessionStorage.value
            override fun getIdGenerator(): IdGenerator = IdGenerator()
        })
    }

    /** The player id the game sets, kept in the analytics settings (the stored state's playerId). */
    @JvmField
    internal val playerId: Lazy<PlayerIdManager> = lazy {
        PlayerIdManager(object : SdkHost {
            override val logger = this@ServiceLocator.logger.value
            override val analytics get() = eventLogger.value
            override val storage = this@ServiceLocator.storage.value
        })
    }

    /** The Play install referrer, looked up once (InstallReferrerManager); the attribution request carries it. */
    @JvmField
    val installReferrer: Lazy<InstallReferrerManager> = lazy {
        InstallReferrerManager(object : DependencyContainer2 {
            override fun getAnalytics(): EventLogger = eventLogger.value
            override fun getConfig(): ConfigProvider = container.value.configProvider
            override fun getCurrentDuration(): CurrentDuration = this@ServiceLocator.currentDuration.value
            override fun getLogger(): Logger = this@ServiceLocator.logger.value
            override fun getPlatform(): ErrorReporter = crashlytics.value
            override fun getStorage(): SettingsStorage = storage.value
            override fun getTimeDiffer(): TimeDiffer = timeDiffer.value
        })
    }

    /** Opens pages in a custom tab from the game's activity (the consent popup's privacy page); the browser if that fails. */
    @JvmField
    internal val chromeTabs: Lazy<ChromeTabsLauncher> = lazy {
        ChromeTabsLauncher(object : ChromeTabsDependencies {
            override val logger = this@ServiceLocator.logger.value
            override val activityProvider = object : ChromeTabsActivitySource {
                override val commands = gameActivityTracker.value.currentActivity.filterNotNull()
            }
            override val analytics = ChromeTabsAnalyticsImpl(eventLogger.value)
            override val errorReporter = crashlytics.value
            override val browserLauncher = ExternalBrowser(context.value)
        })
    }

    // init
    /** The live updates (LiveUpdatesManager): the interactor with its repository (BoundSource), the request context and the command sender. */
    @JvmField
    internal val liveUpdates: Lazy<LiveUpdatesManager> = lazy {
        val graph = container.value
        val events = graph.analyticsGraph.eventLogger
        val repository = BoundSource(object : LiveUpdatesRepositoryDeps {
            override val directories = graph.fileDirectories
            override val logger = this@ServiceLocator.logger.value
            override val analytics: EventLogger = events
            override val errorReporter = crashlytics.value
            override val migrationWaiter: MigrationComponent = migrationManager.value
            override val settingsStore = graph.appKeyStore
            override val coroutineContexts = this@ServiceLocator.coroutineContexts.value
            override val json = JsonSerializer(object : JsonSerializer.Dependencies { override val gson = GsonHolder.gson.value })
            override val httpClient = okhttp3.OkHttpClient()
        })
        val interactor = LiveUpdatesInteractor(object : LiveUpdatesDeps {
            override val logger = this@ServiceLocator.logger.value
            override val analytics = events
            override val remoteConfig = LiveUpdatesContextBuilder()
            override val repository = repository
            override val firebaseTracker = FacebookEventLogger(object : EventSenderDependencies {
                override val facebook: FacebookEvents = facebookEvents.value
                override val logger = this@ServiceLocator.logger.value
                override val analytics: EventLogger = events
                override val eventTracker = graph.eventTracker
            })
        })
        LiveUpdatesManager(object : LiveUpdatesManager.Dependencies {
            override val interactor = interactor
            override val scope = graph.getScope()
            override val logger = this@ServiceLocator.logger.value
        })
    }

    /** The crash tracker (CrashTracker): crashes go to the analytics events, cached in the SDK's preferences until it is active. */
    @JvmField
    internal val crashTracker: Lazy<CrashTracker> = lazy {
        val graph = container.value
        CrashTracker(object : CrashTrackerDeps {
            override val logger = this@ServiceLocator.logger.value
            override val remoteSettings = UncaughtCrashHandler()
            override val scope = graph.getScope()
            override val currentDuration = this@ServiceLocator.currentDuration.value
            override val config = sessionIdProvider.value
            override val clock = graph.analyticsGraph.appSession
            override val preferences: android.content.SharedPreferences = context.value.getSharedPreferences("saykit", android.content.Context.MODE_PRIVATE)
            override val sessionTracker = crashlytics.value
            override val dateTimeFormatter = DateTimeFormatterImpl()
            override val eventSink: EventLogger = graph.analyticsGraph.eventLogger
        })
    }

    // s4-billing
    /** What the SayPay purchase screen's view model is made from: the web shop's purchase session and Gson. */
    @JvmField
    val appComponents: Lazy<SayPayScreenComponents> = lazy {
        SayPayScreenComponents(
            lazy { (billingEnvironment.value.getProductStore() as SayPayBillingImpl).deps.purchaseSettings },
            lazy { container.value.gson },
        )
    }

    /** The scope of the in-app purchases' work (the purchase screen's reports). */
    @JvmField
    val iapScope: Lazy<CoroutineScope> = lazy { container.value.scope }

    // s4-attrib
    /**
     * The attribution SDK's start (AdjustTracker): the app's context and its context state, the
     * device's id as the external device id, the scope its deferred deep links run on.
     */
    @JvmField
    val attribution: Lazy<AdjustTracker> = lazy {
        AdjustTracker(object : AttributionDependencies, AppEnvironment {
            private val contextState = ContextState { this@ServiceLocator.context.value }
            override fun getAppEnvironment(): AppEnvironment = this
            override fun getScope(): CoroutineScope = container.value.scope
            override fun getContext(): Context = this@ServiceLocator.context.value
            override fun getDeviceIdentity(): DeviceIdentity = DeviceIdentityImpl(deviceId.value.value)
            override fun getContextState(): ContextStateHolder = contextState
        })
    }

    /** The attribution request's builder (AttributionPayloadBuilder): the request's values from the SDK's services. */
    @JvmField
    val attributionPayloadBuilder: Lazy<AttributionPayloadBuilder> = lazy {
        AttributionPayloadBuilder(object : SayKitComponents, ConsentState, StorageMarker {
            override fun getAdConfig(): ConsentState = this
            override fun getAdapterRegistry(): StorageMarker = this
            override fun getLogger(): Logger = this@ServiceLocator.logger.value
            override fun getScope(): CoroutineScope = container.value.scope
            override fun getRemoteConfig(): RemoteConfig = container.value.remoteConfig.ads_settings
            override fun getStatistics(): EventLogger = eventLogger.value
        })
    }

    // start parts
    /**
     * The ANR tracker's view of the app from the activity callbacks: the started activities' count
     * and the screen on show. Made when the application is set (before the game's activity starts),
     * so the count holds the game's activity.
     */
    internal val anrActivities: ActivityTracker by lazy {
        anrScreen
        ActivityTracker { application }.also { it.registerLifecycle() }
    }
    internal val anrScreen: ScreenStateProviderImpl by lazy { ScreenStateProviderImpl(application) }

    /** The ANR tracker: an ANR is an anr event and, as the config's type says, ends the process (on ANR-WatchDog). */
    internal val anrTracker: AnrTrackerImpl by lazy {
        AnrTrackerImpl(object : AnrTrackerDependencies {
            override fun getStackTraceFormatter() = object : StackTraceFormatter {}
            override fun getAnrTimer(): AnrTimer = ProgressTimer()
            // The kill is logged on the SDK's log (AndroidLogger), not the container's stats logger.
            override fun getGameKiller(): GameKiller = GameKillerImpl(object : SayKitComponent by container.value {
                override fun getLogger(): Logger = this@ServiceLocator.logger.value
            })
            override fun getEventLogger(): EventLogger = this@ServiceLocator.eventLogger.value
            override fun getScreenStateProvider(): ScreenStateProvider = anrScreen
            override fun getLogger(): Logger = this@ServiceLocator.logger.value
            override fun getActivityCounter(): ActivityCounter = anrActivities
        })
    }

    /**
     * The ads configurator (RemoteConfigStore): the remote config's ads settings as its mediation
     * config, on the SDK's context, scope and events.
     */
    internal val adsConfigurator: RemoteConfigStore by lazy {
        val graph = container.value
        RemoteConfigStore(object : AppComponent {
            override fun getContext(): Context = this@ServiceLocator.context.value
            override fun getAppScope(): CoroutineScope = graph.scope
            override fun getLogger(): Logger = this@ServiceLocator.logger.value
            override fun getPreferences(): ConfigStore = graph.runtime
            override fun getNetwork(): EventLogger = eventLogger.value
            override fun getWebStore(): OfferwallState = (offerwallManager.value.dependencies as OfferwallComponentImpl).webStore
            override fun getSettings(): ActivityProvider = gameActivityTracker.value
            override fun getPermissions(): ErrorReporter = crashlytics.value
            override fun getAnalytics(): EventLogger = eventLogger.value
            override fun getConfigStore(): ConfigStore = graph.runtime
            override fun getBackgroundScope(): CoroutineScope = graph.scope
            override fun getCoroutineContexts(): CoroutineContexts2 = this@ServiceLocator.coroutineContexts.value
            // Neither service has a member yet (nothing in the SDK implements them).
            override fun getAdsService(): AdsService = object : AdsService {}
            override fun getAppService(): AppService = object : AppService {}
        })
    }

    // misc
    /**
     * Counts the full-screen ads' loads and impressions, over all runs (in the SDK's preferences)
     * and in this session (reset when the session tracker starts a new session).
     */
    internal val adEventCounter: Lazy<AdEventCounter> = lazy {
        AdEventCounter(object : AdEventCounterDependencies {
            override val preferences: SharedPreferences = sharedPreferences.value
            override val appScope: CoroutineScope = container.value.scope
            override val settings: SettingsImpl = sessionIdProvider.value as SessionTracker
            override val logger: Logger = this@ServiceLocator.logger.value
        })
    }
}
