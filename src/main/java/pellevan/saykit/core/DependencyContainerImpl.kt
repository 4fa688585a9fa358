package pellevan.saykit.core

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import okhttp3.OkHttpClient
import android.app.NotificationManager
import androidx.room.Room
import pellevan.saykit.feature.purchase.data.db.BillingDatabase
import pellevan.saykit.platform.CrashlyticsExceptionReporter
import pellevan.shared.catalogue.DateTimeFormatterImpl
import pellevan.shared.catalogue.SystemCurrentDuration
import pellevan.shared.common.AppInfo
import pellevan.shared.common.CurrentDateTime
import pellevan.shared.common.CurrentDateTimeImpl
import pellevan.shared.common.Md5Generator
import pellevan.shared.common.TimeDiffer
import pellevan.shared.common.TimeDifferImpl
import pellevan.shared.manager.AdvertisingIdManager
import pellevan.shared.manager.DeviceIdManager
import pellevan.shared.manager.PermissionManager
import pellevan.shared.platform.AdvertisingClient
import pellevan.shared.platform.CurrentDuration
import pellevan.shared.platform.SettingsProperty

/**
 * The one object that holds the SDK's services for the running app: ServiceLocator builds it from
 * the Application and hands it to every component that takes the DependencyContainer. Each
 * service is created on first use, from the app's context and the other services here.
 */
internal class DependencyContainerImpl(private val application: Application, appKey: String) : DependencyContainer,
    ContextProvider, ContextProvider3, GameActivityDependencies {
    private val androidLogger = ServiceLocator.logger.value as AndroidLogger
    private val gsonInstance = Gson()
    private val contexts = ServiceLocator.coroutineContexts.value as CoroutineContextHolder2
    private val appScope = CoroutineScope(SupervisorJob() + contexts.default)
    private val lazyAppScope = lazy { appScope }
    /** The SDK's own preferences file (the game's PlayerPrefs file is ServiceLocator.sharedPreferences). */
    private val sdkPreferences: SharedPreferences by lazy { application.getSharedPreferences("saykit", Context.MODE_PRIVATE) }
    private val localizationPreferences by lazy { LocalizationPreferencesImpl(sdkPreferences) }
    private val reporter by lazy { CrashlyticsExceptionReporter(this) }
    private val okHttp by lazy { OkHttpClient() }
    private val billingDatabaseInstance: BillingDatabase by lazy {
        Room.databaseBuilder(application, BillingDatabase::class.java, "saykit_billing.db").build()
    }
    /** The device's id (the hashed secure Android id). */
    val deviceIdManager by lazy {
        DeviceIdManager(object : DeviceIdManager.Dependencies {
            override val md5Generator = Md5Generator()
            override val settingsProperty get() = secureSettings
        })
    }
    private val secureSettings by lazy {
        SettingsProperty(object : SettingsProperty.Dependencies { override val context: Context = application })
    }
    /** The advertising id, cached in the settings until loaded. */
    val advertisingIdLoader by lazy {
        AdvertisingIdLoader(object : AdvertisingIdContract {
            override val advertisingIdManager = AdvertisingIdManager(object : AdvertisingIdManager.Dependencies {
                override val advertisingClient = AdvertisingClient(object : AdvertisingClient.Dependencies {
                    override val context: Context = application
                    override val settingsProperty get() = secureSettings
                })
            })
            override val advertisingCache = PreferenceStringStore(sdkPreferences, "advertising_id")
            override val logger: Logger = androidLogger
        })
    }

    /** The game's activity, as the bridge activity reports it. */
    val gameActivityTracker by lazy { GameActivityTracker(this) }
    val languageManager by lazy {
        LanguageManagerImpl(object : LanguageManagerImpl.Dependencies {
            override val systemLanguageProvider = SystemLanguageProvider()
            override val languagePreferences = localizationPreferences
        })
    }
    private val billingControllerInstance by lazy { BillingController(this) }
    private val validator by lazy { PlatformBillingValidator(this) }
    private val billingStorageInstance by lazy { BillingStorage(this) }
    private val failedConfirmations by lazy { FailedConfirmationRepository(this) }
    private val reconfirmation by lazy { BillingReconfirmationScheduler(this) }
    private val pushIntentRecord = PushIntentRecordImpl()

    /** The remote config the SDK runs on (RemoteConfigManager's): the defaults until one is loaded. */
    var remoteConfig: RemoteConfigData by RemoteConfigManager::currentConfig

    override val languageInfo: LanguageInfo get() = languageManager
    override val configProvider: ConfigProvider = object : ConfigProvider {
        override val currentConfig: RuntimeConfigHolder get() = remoteConfig
    }
    override val localStorage get() = configProvider
    override val coroutineContexts: DispatchContexts = contexts
    override val preferences: LocalizationPreferences get() = localizationPreferences
    override val appInfo: AppInfo by lazy { AppInfo(object : AppInfo.Dependencies { override val context: Context = application }) }
    override val appKeyStore = AppKeyProviderImpl(appKey)
    override val localizationDtoSource by lazy {
        BridgeNetworkLocalizationDtoSource(object : BridgeNetworkLocalizationDtoSource.Dependencies {
            override val appSettings = appKeyStore
        })
    }
    /**
     * The localization request's body (RequestParamsBuilder): the held hashes with the request's
     * common fields (client time, device, first start and then the install referrer, language,
     * memory, play time, SDK and app versions, session), each read from the SDK's services.
     */
    override val localizationParamsBuilder: LocalizationParamsBuilder by lazy {
        RequestParamsBuilder(object : RequestParamsDependencies {
            override fun getLaunchState(): LaunchState = ServiceLocator.storage.value
            override fun getAppInfo(): AppInfo = this@DependencyContainerImpl.appInfo
            override fun getCurrentDateTime(): CurrentDateTime = this@DependencyContainerImpl.currentDateTime
            override fun getDeviceIds(): DeviceIds = object : DeviceIds, DeviceIdManager by deviceIdManager {}
            override fun getAdvertising(): AdvertisingIdProvider = getAdvertisingIdProvider()
            override fun getSdkVersionProvider(): SdkVersionProvider = this@DependencyContainerImpl.getSdkVersionProvider()
            override fun getPlayTime(): PlayTimeProvider = ServiceLocator.playingTimeTracker.value
            override fun getSession(): SessionProvider = ServiceLocator.sessionIdProvider.value
            override fun getEdid(): EdidProvider = this@DependencyContainerImpl.edidProvider
            override fun getDeviceInfo(): DeviceInfo = ServiceLocator.deviceInfo.value
            override fun getSystemInfoProvider(): SystemInfoProvider = ServiceLocator.memoryInfo.value
            override fun getReferrer(): InstallReferrerProvider = ServiceLocator.installReferrer.value
            override fun getLanguageProvider(): LanguageProvider = this@DependencyContainerImpl.getLanguageProvider()
        })
    }
    /**
     * Posts over the SDK's OkHttp client (NetworkClientImpl); for the hosts it checks, once the
     * ad-block detector finds blocking, over the same client resolving through the bypass resolver.
     */
    override val networkClient: NetworkClient by lazy {
        NetworkClientImpl(object : NetworkClientDependencies {
            override fun getIoDispatcher(): OkHttpClient = bypassOkHttp
            override fun getMainDispatcher(): OkHttpClient = okHttp
            override fun getLogger(): Logger = this@DependencyContainerImpl.logger
            override fun getRemoteConfig() = object : Marker2 {}
            override fun getAdBlockDetector() = this@DependencyContainerImpl.adBlockDetector
        })
    }
    override val networkState by lazy { NetworkStateImpl(networkClient, reporter) }
    override val exceptionReporter: ErrorReporter get() = reporter

    /** The SDK's log; the named stats events go to it as debug lines and on to the analytics event logger. */
    override val logger: StatsLogger = object : StatsLogger, Logger by androidLogger {
        override fun log(name: String, level: LogLevel?, value: Long, param1: String?, param2: String?) {
            androidLogger.logDebug("[Stats] $name value=$value $param1 $param2")
            // The event goes on to the analytics event logger, and so to the backend (no level: System).
            EventLogger.logEvent(getEventLogger(), name, level ?: LogLevel.System, false, null, null, null, value, 0L, 0L, param1, param2, null, 0)
        }
        override fun isEnabled(name: String, level: LogLevel) = (getEventLogger() as EventsTracker).isEventAllowed(name, level)
        override fun logRequestError(name: String, url: String, json: String, message: String?) =
            androidLogger.logError("[Stats] $name $url $message")
        override fun logError(message: String, throwable: Throwable) = androidLogger.logException(message, throwable)
    }
    override val eventTracker = object : EventTracker {
        override fun trackEvent(name: String, details: String?, error: String?) = getEventLogger().trackEvent(name, extra1 = details, extra2 = error)
    }
    override val currentDuration: CurrentDuration = SystemCurrentDuration()
    override val timeDiffer: TimeDiffer = TimeDifferImpl(object : TimeDiffer.Dependencies {
        override val currentDuration = this@DependencyContainerImpl.currentDuration
    })
    override val currentDateTime: CurrentDateTime = CurrentDateTimeImpl(object : CurrentDateTime.Dependencies {
        override val currentDuration = this@DependencyContainerImpl.currentDuration
        override val dateTimeFormatter = DateTimeFormatterImpl()
    })
    override val fileDirectories by lazy { SayKitDirectory(application) }
    override fun sayKitDirectory() = fileDirectories
    override val assetReader by lazy { AssetLoader(object : AssetLoader.Dependencies { override val context: Context = application }) }
    override val gsonProvider = object : GsonProvider { override val gson = gsonInstance }
    override val deviceInfo = object : DeviceInfoSource {
        override val manufacturerModel get() = ServiceLocator.deviceInfo.value.let { it.manufacturer + " " + it.model }
    }
    override val idfaProvider = object : IdfaProvider { override val cachedId: String get() = advertisingIdLoader.cachedId }
    override val identifierProvider = object : VendorIdProvider { override val idfv get() = deviceIdManager.value }
    /** The launch facts and the session the SDK is in (the session tracker). */
    override val sessionStorage = SessionStorageImpl(object : SessionStorage.Data {
        /** In seconds, as the analytics settings keep it in the game's PlayerPrefs. */
        override val firstStartTimestamp get() = PreferenceCache.instance.getInt("SAYKIT_FIRST_START_TIMESTAMP").toLong()
    }) { ServiceLocator.sessionIdProvider.value }
    override val saykitConfig = object : SdkVersionInfo { override val version = SdkInfoImpl().name }
    /** The experiment device id the game sets, in the store the analytics settings keep it in. */
    override val edidProvider = object : EdidProvider {
        override val deviceId: String? get() = PreferenceStringStore(sdkPreferences, "experiment_device_id").value
    }

    override fun getContext(): Context = application
    /** The app's context, as the parts that read it lazily take it (FirebaseAnalyticsWrapper). */
    @JvmField val lazyContext: Lazy<Context> = lazy { application }
    override fun getLogger(): Logger = logger
    override fun getCoroutineContexts(): CoroutineContexts2 = coroutineContexts
    /** What the parts that outlast one ad share (AdFreezeTracker, the live updates' timer): the game coming back on screen ends what an ad on screen held. */
    override fun getSharedState(): SharedState = object : SharedState {
        override val interruptions = (gameActivityTracker.sharedState as kotlinx.coroutines.flow.StateFlow<Boolean>).drop(1).filter { it }.map { }
    }
    override fun getScope(): CoroutineScope = appScope
    override fun getAppScope(): CoroutineScope = appScope
    override fun getLazyScope(): Lazy<CoroutineScope> = lazyAppScope
    override fun getCoroutineScope(): CoroutineScope = appScope
    override fun getGson(): Gson = gsonInstance
    override fun getActivityProvider(): ActivityProvider = gameActivityTracker
    override fun getTriggerSource(): TriggerCalculator = CalendarTriggerCalculator(ScheduleCalculator())
    override fun getPermissionManager(): PermissionManager = PermissionManager(object : PermissionManager.Dependencies {
        override val context: Context = application
    })
    override fun getBrowserLauncher(): BrowserLauncher = ExternalBrowser(application)
    override fun logger(): Logger = logger
    override fun activityProvider(): ActivityProvider = gameActivityTracker
    override fun getClock(): ActivityProvider = gameActivityTracker
    override fun coroutineScope(): CoroutineScope = appScope
    override fun deviceStateProvider() = object : DeviceStateProvider {}
    override fun supportApi() = object : SupportApi {}
    override fun getConfig() = InAppReview(this)
    override fun getPlatform(): ErrorReporter = reporter
    /** The SDK's own events (rate app, notifications, iap_sdk_event) as analytics events: the message, else the data, and the details. */
    override fun getAnalytics() = object : AnalyticsEvents {
        override fun logEvent(name: String, message: String?, details: String?, data: String?) =
            getEventLogger().trackEvent(name, extra1 = message ?: data, extra2 = details)
    }

    /** Whether the rate-app popup was shown, as the stored state (StorageState) keeps it. */
    override fun getSettingsStorage(): RateAppSettings = object : RateAppSettings {
        override val rateAppPopupShown get() = synchronized(StorageState.LOCK) { StorageState.rateAppPopupShown }
    }
    override fun getNotificationManager(): NotificationManager = application.getSystemService(NotificationManager::class.java)

    /** The analytics pipeline, on the analytics settings and the playing-time clock. */
    val analyticsGraph by lazy {
        AnalyticsGraph(application, this, appKeyStore.appKey, ServiceLocator.storage.value as SayKitAnalyticsSettings, ServiceLocator.playingTimeTracker.value)
    }

    /** The analytics event logger (EventsTracker), posting to the events endpoint. */
    override fun getEventLogger(): EventLogger = analyticsGraph.eventLogger

    private val purchaseEventTracker by lazy { PurchaseEventTracker(this) }
    override fun getBillingTracker(): BillingTracker = purchaseEventTracker
    override fun getResultHandler() = object : ResultHandler {
        override fun onResult(success: Boolean, message: String?, body: String?) =
            androidLogger.logDebug("[Billing] validation success=$success $message")
    }
    override fun getTracker() = object : ExceptionTracker {
        override fun trackEvent(name: String, details: String?, errorMessage: String?) = eventTracker.trackEvent(name, details, errorMessage)
    }
    override fun getLifecycleSource() = object : LifecycleSource {}
    override fun getScopeProvider(): ScopeProvider = object : ScopeProvider {
        override fun getBackgroundScope(): CoroutineScope = appScope
        override fun getScope(): CoroutineScope = appScope
        override fun getLogger(): Logger = this@DependencyContainerImpl.logger
        override fun getStorage() = object : Storage {}
        override fun getCurrentDuration(): CurrentDuration = this@DependencyContainerImpl.currentDuration
    }
    override fun getPushIntentRecord(): PushIntentRecord = pushIntentRecord

    val adEventTracker = object : AdEventTracker {
        override fun track(name: String, param1: Long, param2: Long, param3: Long, extra: String?, extra2: String?) =
            getEventLogger().trackEvent(name, param1, param2, param3, extra, extra2)
    }
    private val maxMediation by lazy {
        MaxMediationInitializer(object : MediationDependencies {
            override val context: Context get() = application
            override val remoteConfig: RemoteConfigData get() = this@DependencyContainerImpl.remoteConfig
            override val coroutineContexts: CoroutineContexts2 get() = contexts
            override val mediationLogger: Logger get() = logger
            override val tracker: AdEventTracker get() = adEventTracker
        })
    }
    /** What the full-screen ad units of both mediations work with. */
    private val adComponentScope = object : ComponentScope {
        override fun getLogger(): Logger = this@DependencyContainerImpl.logger
        override fun getTracker(): AdEventTracker = adEventTracker
        override fun getCurrentDuration(): CurrentDuration = this@DependencyContainerImpl.currentDuration
        override fun getCoroutineContexts(): CoroutineContexts2 = contexts
        override fun activityProvider(): ActivityProvider = gameActivityTracker
    }
    private val maxAdapterFactory by lazy { AdPresenterFactory(adComponentScope) }
    override fun primaryRetryPolicy(): AdRetryPolicy = maxMediation
    override fun primaryAdapterFactory(): AdapterFactory = maxAdapterFactory

    /** AdMob's full-screen ad units (ProviderFactory: AdMobInterstitialLoader, AdMobRewardedLoader). */
    override fun secondaryAdapterFactory(): AdapterFactory = ProviderFactory(adComponentScope)
    /**
     * AdMob, the secondary mediation. Its test mode (this device a test device, the ad inspector opened
     * at the start) is the remote config's debug_mediation, which the ads configurator reads as the
     * mediation's debug switch; off while the config doesn't set it.
     */
    private val admobMediation by lazy {
        AdmobInitializer(object : AdmobDependencies {
            override fun remoteConfig(): RemoteConfigData = this@DependencyContainerImpl.remoteConfig
            override fun crashReporter() = reporter.crashlytics
            override fun deviceInfo() = object : DeviceIdSource { override val deviceId get() = deviceIdManager.value }
            override fun appSettings() = object : AppSettingsSource {
                override fun current() = object : AppSettings {
                    override val isTestMode get() = BooleanFlags.isEnabled(remoteConfig.runtime.debug_mediation)
                }
            }
            override fun logger(): Logger = logger
            override fun getCoroutineContexts(): CoroutineContexts2 = contexts
            override fun getContext(): Context = application
        })
    }
    override fun secondaryRetryPolicy(): AdRetryPolicy = admobMediation
    /** The banner loaders report to the ad manager's no-fill tracker: the ad manager's registry (AdManagerHostImpl) builds them, MAX's and AdMob's. */
    override fun primaryLoaderFactory(): AdLoaderFactory = ServiceLocator.adManager.value.mediationRegistry.primaryLoaderFactory()
    override fun secondaryLoaderFactory(): AdLoaderFactory = ServiceLocator.adManager.value.mediationRegistry.secondaryLoaderFactory()
    /** AdMob's in-play source (ProviderFactory2: it has no ads to load); the ad manager's registry gives MAX's. */
    override fun adSourceFactory(): AdSourceFactory = ProviderFactory2(object : ComponentSource {
        override fun getLogger(): Logger = logger
        override fun getContext(): Context = application
        override fun getCurrentDuration(): CurrentDuration = currentDuration
        override fun getTimeDiffer(): TimeDiffer = timeDiffer
    })

    override fun getBillingController() = billingControllerInstance
    override fun getBillingValidator() = validator
    override fun getBillingStorage() = billingStorageInstance
    override fun getFailedConfirmationRepository() = failedConfirmations
    override fun getBillingComponent() = billingStorageInstance
    override fun getBillingDatabase() = billingDatabaseInstance
    override fun getFailedConfirmationDao() = billingDatabaseInstance.failedConfirmationDao()
    override fun getPurchaseAnalyticsDao() = billingDatabaseInstance.purchaseAnalyticsDao()
    override fun getPurchaseValidationDao() = billingDatabaseInstance.validationDao()
    override fun getBillingProductInfoDao() = billingDatabaseInstance.productInfoDao()
    override fun getPurchaseRequestDao() = billingDatabaseInstance.purchaseRequestDao()
    override fun getPurchaseService() = application.billingDataStore
    /** The runtime config store (RuntimeSync), as the components that take it cast it. */
    override fun getConfigStore(): PreferenceStore = runtimeSync
    override fun getAppCredentials() = object : AppCredentials { override val appKey get() = appKeyStore.appKey }
    override fun getAdvertisingInfo() = object : AdvertisingInfo { override val idfa get() = advertisingIdLoader.cachedId }
    override fun getDeviceIdentifiers() = object : DeviceIdentifiers { override val idfv get() = deviceIdManager.value }
    override fun getSdkInfo() = object : SdkInfo { override val version = SdkInfoImpl().name }
    override fun getClient() = networkClient
    override fun getErrorListener() = reporter

    // flows: the Cronet providers, the DNS resolver, the runtime config store and the volume source
    private val cronetProvidersInstance by lazy { pellevan.shared.ok_http.CronetProviders(application) }
    override fun getCronetProviders() = cronetProvidersInstance
    override fun getDnsResolver(): DnsResolver = bypassDns
    private val runtimeSync = RuntimeSync()
    override fun getRuntime(): ConfigStore = runtimeSync
    private val volumeMonitor by lazy {
        VolumeMonitor(object : VolumeMonitorDependencies {
            override fun getApplicationContext(): Context = application.applicationContext
            override fun getAppScope(): CoroutineScope = appScope
        })
    }
    override fun getPlayer(): SoundPlayer = volumeMonitor
    /** The SDK's preferences as MarkerF (DelegatingServices) reads them. */
    override fun getPreferences(): PreferencesStorage = localizationPreferences
    // the support page's payload (SupportPageJsonFactory)
    override fun getFirebaseUidHolder(): FirebaseUidHolder = ServiceLocator.firebaseUID.value
    override fun getDeviceIdProvider(): DeviceIdProvider = DeviceIdProviderImpl(deviceIdManager.value)
    override fun getAdvertisingIdProvider(): AdvertisingIdProvider = AdvertisingIdProviderImpl(advertisingIdLoader.cachedId)
    override fun getAppKeyProvider(): AppKeyProvider = appKeyStore
    override fun getSdkVersionProvider(): SdkVersionProvider = SdkVersionProviderImpl(ServiceLocator.sdkInfo.value.name)
    override fun getSessionProvider(): SessionProvider = ServiceLocator.sessionIdProvider.value
    override fun getExperimentDeviceIdSource(): ExperimentDeviceIdSource = ServiceLocator.experimentDeviceId.value as ExperimentDeviceIdStore
    override fun getDeviceInfoProvider(): pellevan.shared.platform.DeviceInfo2 = ServiceLocator.deviceInfo.value
    override fun getLanguageProvider(): LanguageProvider = LanguageProviderImpl(LanguageData(languageManager.languageState.language, null, null))

    // adblock: the ad-block detector behind the network client, and the bypass resolver on its details store
    private val adBlockDetailsStore = AdBlockDetailsStoreImpl()
    private val bypassDns: AdBlockBypassDns by lazy {
        AdBlockBypassDns(object : BypassDnsDependencies {
            override val logger: Logger get() = this@DependencyContainerImpl.logger
            override val storage = AdBlockReportStorage(object : AdBlockReportStorage.Dependencies {
                override val coroutineScope: CoroutineScope get() = appScope
                override val eventLogger: AdEventTracker get() = adEventTracker
                override val detailsStore get() = adBlockDetailsStore
                override val gson get() = gsonInstance
            })
        })
    }
    private val bypassOkHttp: OkHttpClient by lazy { okHttp.newBuilder().dns(bypassDns).build() }
    /** The network's status, which the billing's reconnect steps watch. */
    val connectivityMonitor: NetworkSource get() = networkMonitor
    private val networkMonitor: NetworkMonitor by lazy {
        NetworkMonitor(object : NetworkProvider {
            override val appContext = lazy { application as Context }
            override val logger: Logger get() = this@DependencyContainerImpl.logger
        })
    }
    /** Whether requests to the studio's hosts meet ad blocking (AdBlockMode), from the checks after their failures. */
    val adBlockDetector: AdBlockDetector by lazy {
        val tracker = AdBlockTracker(object : AdBlockTracker.Services {
            override val eventLogger: AdEventTracker get() = adEventTracker
            override val coroutineScope: CoroutineScope get() = appScope
        })
        AdBlockDetector(object : AdBlockDependencies {
            override fun getLogger(): Logger = this@DependencyContainerImpl.logger
            override fun getRemoteConfig() = object : AdConfigProvider {
                override val config: RemoteConfigData get() = this@DependencyContainerImpl.remoteConfig
            }
            override fun getConnectivityMonitor(): NetworkSource = networkMonitor
            override fun getRootChecker() = RootCheckerImpl()
            override fun getCurrentDuration(): CurrentDuration = this@DependencyContainerImpl.currentDuration
            override fun getScope(): CoroutineScope = appScope
            override fun getAdBlockDetailsStore() = this@DependencyContainerImpl.adBlockDetailsStore
            override fun getDnsServersProvider() = DnsServersProvider(networkMonitor::dnsServers)
            override fun getDnsClient() = DnsClient(okHttp, contexts.io)
            override fun getAdBlockReporter() = tracker
        })
    }
}
