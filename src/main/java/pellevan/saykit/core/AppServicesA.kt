package pellevan.saykit.core

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pellevan.saykit.platform.CrashlyticsExceptionReporter
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The parts Initializer sets up and starts, each under the name the start calls it by, and the
 * start's own jobs. Each part comes from the ServiceLocator where the SDK has it; the parts not
 * joined yet (their areas bring them) are NotJoined, which does nothing, so the start still runs
 * through every state to Done.
 */
internal interface AppServicesA {
    fun stats(): StatsLogger = ServiceLocator.stats
    fun crashlytics(): FirebaseCrashlytics = (ServiceLocator.crashlytics.value as CrashlyticsExceptionReporter).crashlytics
    fun deviceInfo(): DeviceTag = DeviceTag(ServiceLocator.deviceId.value.value)
    fun sdkVersion(): SdkInfoImpl = ServiceLocator.sdkInfo.value
    fun remoteConfig(): RemoteConfigManager = ServiceLocator.remoteConfigManager.value
    fun currentRemoteConfig(): RemoteConfigData = RemoteConfigManager.currentConfig
    fun appTimer(): AppLoadedTimerImpl = ServiceLocator.appLoadedTimer.value
    fun playerIdentity(): PlayerIdentity = ServiceLocator.playerIdentity
    fun configHolder(): SayKitConfigHolder = ServiceLocator.configHolder
    fun localizations(): LocalizationImpl = ServiceLocator.localization.value
    fun appStorage(): AppStorage = ServiceLocator.appStorage
    fun facebookEvents(): FacebookEvents = ServiceLocator.facebookEvents.value

    /** The session of this run: SessionTracker starts a new id (stored, and given to Crashlytics). */
    fun sessionTracker(): SessionStartTracker = object : SessionStartTracker {
        override suspend fun initOnSdkStart() {
            (ServiceLocator.sessionIdProvider.value as SessionTracker).refreshSessionId()
        }
    }
    fun adsController(): AdsController = object : AdsController {
        override suspend fun init() {
        }

        /** Once the game's config and the remote config are in: the ad manager takes the game's config and mediation starts. */
        override suspend fun start() {
            (ServiceLocator.adManager.value.dependencies as AdManagerHostImpl).sayKitConfig = configHolder().config
            startJob { ServiceLocator.adManager.value.initialize() }
            (ServiceLocator.adManager.value.dependencies as AdManagerHostImpl).initState.value = true
        }
    }
    /** Not joined: no class in the tree asks for startup data or has requestIfNeeded/awaitLoaded (the remote config is the start's own step). */
    fun startupManager(): StartupManager = NotJoined
    /** Firebase Analytics for the SDK's own events: the default Firebase app is set up when it is made. */
    fun analyticsBridge(): Any = ServiceLocator.firebaseAnalytics.value
    fun bannerManager(): BannerPreloader = ServiceLocator.adManager.value.dependencies as AdManagerHostImpl
    /** How long the game's activities are in use: AppSessionTracker counts them from the first call on (the start calls twice). */
    fun lifecycleTracker(): InitService = object : InitService { override suspend fun init() { appSessionTracker } }
    /** The record of the launches: LastSessionStorage's start times and last time snapshot in the PlayerPrefs. */
    fun launchTracker(): LaunchTracker = object : LaunchTracker {
        val storage get() = ServiceLocator.lastSessionStorage.value
        override fun addLevelCompleted(timeMillis: Long) = storage.saveNewAppStart(timeMillis)
        override fun readString(key: String): String? = LastSessionStorage.getTrimmedString(storage.preferences(), key)
        override fun startNewLifecycle() = storage.clearAppStarts()
        override fun setSnapshot(snapshot: pellevan.shared.platform.TimeSnapshot) = storage.saveLastTimestamp(snapshot)
    }
    fun localNotifications(): LocalNotificationsPreloader =
        LocalNotificationsPreloader { (ServiceLocator.notificationCenter.value as NotificationScheduler).changes.value = it }
    fun webViewInfo(): WebViewInfo = WebViewInfoImpl(ServiceLocator.stats)
    /** The update popup (AppUpdatePresenter) where the remote config asks for it (show_app_update_popup); the start goes on meanwhile. */
    fun appUpdateManager(): InitService = object : InitService {
        override suspend fun init() {
            if (remoteConfig().config.runtime.showAppUpdatePopup) startJob { AppUpdatePresenter(appUpdateDependencies).showUpdatePopup() }
        }
    }
    fun consentManager(): InitService = ConsentStart
    /** The advertising id: AdvertisingIdLoader loads it (once; the zero id when there is none) and keeps it. */
    fun idfaManager(): IdfaManager = object : IdfaManager {
        override fun requestIfNeeded() {
            startJob { ServiceLocator.advertisingId.value.loadAdvertisingId() }
        }
    }
    fun languageReporter(): LanguageReporter = ServiceLocator.languageManager.value.let {
        LanguageReporterImpl(ServiceLocator.stats, it, it.dependencies.systemLanguageProvider)
    }
    fun notificationStats(): NotificationStats = NotificationStatsImpl(ServiceLocator.stats, ServiceLocator.context.value)
    /** Not joined: the consent step above (ConsentStart) asks for GDPR consent; no other class does GDPR work at the start (GdprPrivacyClickHandler is the popup's privacy link). */
    fun gdprManager(): InitService = NotJoined
    fun privacyManager(): PrivacyManager = PrivacyStart
    /** The ping events the remote config names (UserStateService loads them when first used); this start counts as a session. */
    fun remoteEvents(): StartService = object : StartService { override suspend fun start() = UserStateService.onSessionStarted() }
    /** The analytics events' sending (AnalyticsEventsHandler: a first sync, then the timer); it starts once. */
    fun eventsSender(): StartService = object : StartService {
        override suspend fun start() = ServiceLocator.container.value.analyticsGraph.handler.initialize()
    }
    /** The app's environment, once per start (EnvironmentTracker: installer, signature, root, emulator, hook, VPN). */
    fun startupChecks(): InitService = object : InitService {
        override suspend fun init() {
            val container = ServiceLocator.container.value
            val checks = object : SignatureCheckerDependencies {
                override fun getContext(): android.content.Context = ServiceLocator.context.value
                override val coroutineContexts get() = ServiceLocator.coroutineContexts.value
            }
            EnvironmentTracker(object : EnvironmentTracker.Dependencies {
                override val logger get() = ServiceLocator.logger.value
                override val event = EnvironmentTracker.Events(container.adEventTracker)
                override val signatureChecker = AppSignatureChecker(checks)
                override val rootChecker = RootCheckerImpl()
                override val emulatorDetector = EmulatorDetector(checks)
                override val hookDetector = HookDetector(checks)
                override val networkSource = NetworkMonitor(object : NetworkProvider {
                    override val appContext = ServiceLocator.context
                    override val logger get() = ServiceLocator.logger.value
                })
                override val appInfo = container.appInfo
                override val scope = container.scope
                override val backgroundContext = ServiceLocator.coroutineContexts.value.io
                @Suppress("DEPRECATION")
                override fun installerName(): String? = ServiceLocator.context.value.let { it.packageManager.getInstallerPackageName(it.packageName) }
            }).init()
        }
    }
    /** app_update and version_update when the app's or the SDK's version changed since the last run. */
    fun versionTracker(): StartService = object : StartService {
        override suspend fun start() {
            GameEventTracker.trackAppUpdate()
            GameEventTracker.trackVersionUpdate()
        }
    }
    /** Not joined: the ANR monitor (AnrTrackerImpl) is started above when the config enables it; no class reports ANRs otherwise. */
    fun anrReporter(): StartService = NotJoined
    /** Facebook's purchase manager: the ad revenue summed for Facebook, reported on every Nth launch (FacebookPurchaseTracker). */
    fun purchaseTracker(): StartService = object : StartService { override suspend fun start() = FacebookPurchaseTracker.reportCpmSum() }
    fun facebookTracker(): StartService = FacebookTrackerStart
    /** The ad impressions' log (ImpressionLogManager): the stored impressions and ping events sent are read back from impressions.json. */
    fun impressionTracker(): StartService = object : StartService { override suspend fun start() = ImpressionLogManager.load() }
    /** The user id (the player id, else the device id) for Crashlytics and Firebase Analytics (UserIdSyncImpl). */
    fun userTracker(): StartService = object : StartService {
        override suspend fun start() = UserIdSyncImpl(object : UserIdSyncDependencies {
            override fun getAnalyticsTracker() = ServiceLocator.firebaseAnalytics.value
            override fun getPlayerIdSource(): PlayerIdSource = ServiceLocator.playerId.value
            override fun getLogger() = ServiceLocator.logger.value
            override fun getAnalyticsProvider() = ServiceLocator.crashlytics.value
            override fun getDeviceIdSource() = object : DeviceIdSource { override val deviceId get() = ServiceLocator.deviceId.value.value }
        }).syncUserId()
    }
    /** Not joined: no class in the tree starts revenue tracking (the ad code reports each ad's revenue itself; the Facebook sum is purchaseTracker). */
    fun revenueTracker(): StartService = NotJoined
    /** Not joined: InstallTracker is an empty interface; the install referrer and attribution are their own steps. */
    fun installTracker(): StartService = NotJoined
    /** Not joined: the banner's events and no-fill are tracked by the ad manager's banner (BannerEventHandler, AdBannerNoFillTracker); nothing else starts. */
    fun bannerTracker(): StartService = NotJoined
    fun billing(): StartupBilling = BillingStart(ServiceLocator.billingManager.value)
    fun attributionManager(): InitService = object : InitService { override suspend fun init() { startJob { AttributionManager.runAttribution() } } }
    /** The device's thermal state: PowerTrackerImpl observes it from when it is made. */
    fun powerManager(): StartService = object : StartService { override suspend fun start() { ServiceLocator.powerTracker.value } }
    fun installReferrer(): StartService = object : StartService { override suspend fun start() = ServiceLocator.installReferrer.value.initialize() }
    /** Not joined: no class tracks screens at the start (the screen on show for ANRs, ScreenStateProviderImpl, is registered with the application). */
    fun screenTracker(): StartService = NotJoined
    fun updatesChecker(): StartService = object : StartService { override suspend fun start() = ServiceLocator.liveUpdates.value.initialize() }
    fun errorTracker(): InitService = object : InitService { override suspend fun init() = ServiceLocator.crashTracker.value.run { installHandler(); activate() } }
    /** Not joined: no in-app class has a start (purchases are tracked by the billing start and PurchaseEventTracker). */
    fun inAppTracker(): InitService = NotJoined
    /** The cross-promotion takes the config in force (RemoteConfigManager hands it over). */
    fun crossPromo(): InitService = object : InitService { override suspend fun init() = RemoteConfigManager.applyCrossPromoConfig() }
    /** The analytics events stored and not sent yet (AnalyticsStorage). */
    fun eventStore(): EventCounter = object : EventCounter {
        override suspend fun count(): Int = ServiceLocator.container.value.analyticsGraph.storage.getEventsCount()
    }
    /** The loaded remote config's settings: the support launcher shortcut follows context_menu_enabled. */
    fun remoteSettings(): RemoteSettings = object : RemoteSettings {
        override suspend fun update() = ServiceLocator.supportComponent.value.supportShortcut.value.refresh()
    }
    /** The ads configurator (RemoteConfigStore) takes the runtime and the ads settings (its mediation config, its state events); the ad manager reads the ads settings itself. */
    fun adsConfigurator(): AdsConfigurator = AdsConfigurator { runtime, adsSettings -> ServiceLocator.adsConfigurator.applyServerConfig(runtime, adsSettings) }
    /** The ad placements' rules (the full-screen ads' FullscreenSkipService) take the config's placement control and config. */
    fun placementManager(): PlacementManager = PlacementManager { control, config ->
        (ServiceLocator.adManager.value.dependencies as AdManagerHostImpl).fullscreenContext.placementChecker().updatePlacementConfig(control, config)
    }

    /** Runs block in the SDK's scope (on context, if given); the start joins the jobs it needs. */
    fun startJob(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        ServiceLocator.container.value.scope.launch(context, block = block)

    /** The end of the start's own steps; no class in the tree names what it ends, so nothing is joined to it. */
    fun completeStartup() {
    }

    /** The background work begun after the start: the offerwall's reward delivery and the catalogue page's preload. */
    fun startBackgroundTasks() {
        startJob { ServiceLocator.offerwallManager.value.initialize() }
        startJob { preloadCatalogue() }
    }
}

/** The update popup's container: the SDK's, with the SDK's log (AndroidLogger, as the presenter logs) for the stats logger. */
private val appUpdateDependencies: DependencyContainer by lazy {
    object : DependencyContainer by ServiceLocator.container.value {
        override fun getLogger(): Logger = ServiceLocator.logger.value
    }
}

/** The start's AppSessionTracker, registered for the activities' callbacks when first read. */
private val appSessionTracker: AppSessionTracker by lazy {
    AppSessionTracker(object : AppServicesProvider {
        override fun getApplication() = ServiceLocator.context.value as android.app.Application
        override fun getActivityProvider(): ActivityProvider = ServiceLocator.gameActivityTracker.value
        override fun getCurrentDuration() = ServiceLocator.currentDuration.value
        override fun getLogger() = ServiceLocator.logger.value
    }).also { it.registerLifecycleCallbacks() }
}

/**
 * Every part the start calls that is not joined yet: each call returns at once (no launch string
 * stored, no event counted).
 */
private object NotJoined : SessionStartTracker, AdsController, StartupManager, BannerPreloader, LaunchTracker,
    LocalNotificationsPreloader, WebViewInfo, IdfaManager, LanguageReporter, NotificationStats, PrivacyManager,
    StartupBilling, EventCounter, RemoteSettings, AdsConfigurator, PlacementManager {
    override suspend fun initOnSdkStart() {}
    override suspend fun init() {}
    override suspend fun start() {}
    override fun requestIfNeeded() {}
    override suspend fun awaitLoaded() {}
    override fun preloadBanner() {}
    override fun addLevelCompleted(timeMillis: Long) {}
    override fun readString(key: String): String? = null
    override fun startNewLifecycle() {}
    override fun setSnapshot(snapshot: pellevan.shared.platform.TimeSnapshot) {}
    override fun preloadIfNeeded(enabled: Boolean) {}
    override suspend fun reportVersion() {}
    override suspend fun reportLanguage() {}
    override suspend fun reportStart() {}
    override suspend fun processGdpr() {}
    override suspend fun init(isBillingEnabled: Boolean, verifyPurchases: Boolean) {}
    override suspend fun count(): Int = 0
    override suspend fun update() {}
    override fun apply(runtime: RemoteConfig2, adsSettings: RemoteConfig) {}
    override fun apply(placementControl: Int?, placementConfig: AdPlacementConfig?) {}
}
