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

    fun sessionTracker(): SessionStartTracker = NotJoined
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
    fun startupManager(): StartupManager = NotJoined
    fun analyticsBridge(): Any = NotJoined
    fun bannerManager(): BannerPreloader = NotJoined
    fun lifecycleTracker(): InitService = NotJoined
    fun launchTracker(): LaunchTracker = NotJoined
    fun localNotifications(): LocalNotificationsPreloader =
        LocalNotificationsPreloader { (ServiceLocator.notificationCenter.value as NotificationScheduler).changes.value = it }
    fun webViewInfo(): WebViewInfo = NotJoined
    fun appUpdateManager(): InitService = NotJoined
    fun consentManager(): InitService = NotJoined
    fun idfaManager(): IdfaManager = NotJoined
    fun languageReporter(): LanguageReporter = NotJoined
    fun notificationStats(): NotificationStats = NotJoined
    fun gdprManager(): InitService = NotJoined
    fun privacyManager(): PrivacyManager = NotJoined
    fun remoteEvents(): StartService = NotJoined
    fun eventsSender(): StartService = NotJoined
    fun startupChecks(): InitService = NotJoined
    fun versionTracker(): StartService = NotJoined
    fun anrReporter(): StartService = NotJoined
    fun purchaseTracker(): StartService = NotJoined
    fun facebookTracker(): StartService = NotJoined
    fun impressionTracker(): StartService = NotJoined
    fun userTracker(): StartService = NotJoined
    fun revenueTracker(): StartService = NotJoined
    fun installTracker(): StartService = NotJoined
    fun bannerTracker(): StartService = NotJoined
    fun billing(): StartupBilling = BillingStart(ServiceLocator.billingManager.value)
    fun attributionManager(): InitService = object : InitService { override suspend fun init() { startJob { AttributionManager.runAttribution() } } }
    fun powerManager(): StartService = NotJoined
    fun installReferrer(): StartService = NotJoined
    fun screenTracker(): StartService = NotJoined
    fun updatesChecker(): StartService = NotJoined
    fun errorTracker(): InitService = NotJoined
    fun inAppTracker(): InitService = NotJoined
    fun crossPromo(): InitService = NotJoined
    fun eventStore(): EventCounter = NotJoined
    fun remoteSettings(): RemoteSettings = NotJoined
    fun adsConfigurator(): AdsConfigurator = NotJoined
    fun placementManager(): PlacementManager = NotJoined

    /** Runs block in the SDK's scope (on context, if given); the start joins the jobs it needs. */
    fun startJob(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        ServiceLocator.container.value.scope.launch(context, block = block)

    /** The end of the start's own steps; nothing is joined to it yet. */
    fun completeStartup() {
    }

    /** The background work begun after the start; nothing is joined to it yet. */
    fun startBackgroundTasks() {
    }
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
