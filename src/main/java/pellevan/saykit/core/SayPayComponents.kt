/*
 * Assembles the services the SayPay billing works from, read out of one app container and the
 * service locator, with the platform passed in. The getter members read their source afresh on
 * every access. The storage, the custom-tab launcher, the checkout session, the HTTP client and
 * the API are each built once, on first use, and then reused. The session's URL opener is the
 * custom-tab launcher, so the launcher is built when the session first asks for it. The API's raw
 * GET and its httpClient share one OkHttpClient, and the API and its POST requester share one pair
 * of lazy contexts that both resolve to the IO context.
 */
package pellevan.saykit.core

import com.google.gson.Gson
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import pellevan.shared.manager.Base64Manager

/**
 * What the SayPay web shop's billing is built from, out of the app's container: the SayPay API
 * (SayPayApiDependencies), the browser checkout's session, the platform's store, the web-shop
 * purchases table and the deep-link handler's links.
 */
internal class SayPayComponents(
    private val container: DependencyContainerImpl,
    override val platform: FailedConfirmationRetrier,
) : SayPayBillingImpl.Dependencies {
    override val logger: Logger get() = container.logger
    override val scope get() = container.scope
    /**
     * This is read and cast once, at construction, unlike the getters above. Construction throws
     * ClassCastException if the container's contexts are of another type.
     */
    override val coroutineContexts = container.coroutineContexts as CoroutineContextHolder2
    override val purchaseDao get() = container.getBillingDatabase().sayPayPurchaseDao()
    override val deepLinks get() = ServiceLocator.deepLinkHandler.value.deepLinks

    override val sayPay: SayPayStorage by lazy {
        // The storage is declared before it exists so that the settings lambda below can hand back
        // the storage that holds it. The lambda must not run until the assignment completes, or
        // reading the lateinit throws UninitializedPropertyAccessException.
        lateinit var storage: SayPayStorage
        storage = SayPayStorage(object : SayPayStorageComponents {
            override val logger: Logger get() = container.logger
            override val coroutineContexts: CoroutineContexts2 get() = this@SayPayComponents.coroutineContexts
            override val purchaseDao get() = this@SayPayComponents.purchaseDao
            override val settings = SayPayStorageSettingsImpl { storage }
            override val database = container.getBillingDatabase()
            override fun dataStore() = container.getContext().sayPayDataStore
            override fun gson(): Gson = container.gson
        })
        storage
    }

    /**
     * This is built on the first read of chromeTabs, which happens through the session holder's
     * getUrlOpener. Its logger is captured at that moment rather than read on each use.
     */
    private val chromeTabs by lazy {
        ChromeTabsLauncher(object : ChromeTabsDependencies {
            override val logger: Logger = container.logger
            override val activityProvider = object : ChromeTabsActivitySource {
                // Only non-null current activities reach the launcher, because nulls from the
                // tracker are dropped.
                override val commands = container.gameActivityTracker.currentActivity.filterNotNull()
            }
            override val analytics = object : ChromeTabsAnalytics {
                override fun log(type: String, message: String?, details: String?) = container.eventTracker.trackEvent(type, message, details)
            }
            override val errorReporter: ErrorReporter = container.exceptionReporter
            override val browserLauncher = container.getBrowserLauncher() as ExternalBrowser
        })
    }

    override val purchaseSettings by lazy {
        SessionHolder(object : SessionHolderComponents {
            override fun getLogger(): Logger = container.logger
            @Suppress("UNCHECKED_CAST")
            override fun getActivityTracker() = object : PurchaseActivityEvents {
                // Generic type arguments are erased, so this cast is not checked at runtime. A
                // wrong element type would fail only where an element is used. Each call returns a
                // fresh wrapper object.
                override val events = container.gameActivityTracker.stateFlow as kotlinx.coroutines.flow.Flow<ActivityState>
            }
            override fun getUrlOpener() = chromeTabs
            // The container itself serves as the reconfirmation scheduler.
            override fun purchaseScope(): ReconfirmationScheduler = container
            override fun getAdConfig(): MainDispatchRunner = MainDispatchDelegate(container)
        })
    }

    /**
     * One client serves the whole component, shared by requestPaymentRaw and httpClient, so both
     * use the same connection pool.
     */
    private val okHttp by lazy { OkHttpClient() }
    /**
     * Both contexts resolve lazily to the same IO context, read on first access. The POST
     * requester below receives this same object.
     */
    private val apiContexts = object : SayPayApiDependencies.Contexts {
        override val network = lazy<CoroutineContext> { coroutineContexts.io }
        override val ioDispatcher = lazy<CoroutineContext> { coroutineContexts.io }
    }

    override val api by lazy {
        WebShopApi(object : SayPayApiDependencies {
            override val logger: Logger = container.logger
            override val gson: Gson = container.gson
            override val coroutineContexts = apiContexts
            override val currentConfig: RuntimeConfigHolder get() = container.configProvider.currentConfig
            override fun c() = object : SayPayApiDependencies.ConfigSource { override val config get() = currentConfig }
            // The key is read once, when the API is first built. appSettings() instead reads it
            // afresh on each call, and settings calls appSettings() on each access.
            override val appKey = object : SayKitApiKey { override val key = container.appKeyStore.appKey }
            override fun appSettings() = object : SayPayApiDependencies.AppKeySource { override val appKey = this@SayPayComponents.container.appKeyStore.appKey }
            override val deviceIds = container.getDeviceIdentifiers()
            override val advertisingIdLoader = container.getAdvertisingInfo()
            override val appVersion = SayPayApiDependencies.AppVersionSource { container.appInfo.version.name }
            override val appInfo get() = container.appInfo
            override val saykitInfo: SdkVersionInfo = container.saykitConfig
            override val currentDuration get() = container.currentDuration
            override val analyticsStore = object : SayPayApiDependencies.LevelSource {
                override val levelInfo = object : SayPayApiDependencies.LevelInfo {
                    override val level get() = (ServiceLocator.storage.value as AnalyticsSettings).analyticLevel
                }
            }
            override val playingTimeTracker get() = ServiceLocator.playingTimeTracker.value

            /** One environment is known: every saypay_env and webshop_env goes to the host itself. */
            override fun resolveHost(host: String, env: String?) = host

            // The blocking execute runs on the IO context. use closes the response after its body
            // is read into a string, even if reading throws.
            override suspend fun requestPaymentRaw(url: HttpUrl): String = withContext(this@SayPayComponents.coroutineContexts.io) {
                okHttp.newCall(Request.Builder().url(url).build()).execute().use { it.body.string() }
            }

            override suspend fun readString(api: WebShopApi, url: HttpUrl, body: String): String =
                ReadStringLambda(api, url, body).run()

            // The requester is built on the first n2() call and reuses the API's contexts object.
            private val requester by lazy {
                PostRequesterImpl(object : PostRequesterImpl.Dependencies {
                    override val coroutineContexts = apiContexts
                    override val liveRequests = ServiceLocator.liveRequestsManager.value
                })
            }
            override fun n2(): Any = requester
            override val settings get() = appSettings()
            override fun getAdvertisingIdHost() = object : SayPayApiDependencies.AdvertisingIdHost { override fun getId() = advertisingIdLoader.idfa }
            override val sayKitVersion = object : SayPayApiDependencies.VersionLabel { override val label get() = saykitInfo.version }
            // Each call makes a new object holding the seconds at that moment, truncated: a
            // current duration of 90.7 s gives 90.
            override fun getTimestamp() = object : SayPayApiDependencies.Timestamp { override val value = currentDuration.getValue().inWholeSeconds }
            override fun getAppVersionSource() = SayPayApiDependencies.AppVersionValue { appVersion.version() }
            override fun getIdfvSource() = object : SayPayApiDependencies.IdfvSource { override val value get() = deviceIds.idfv }
            override fun getLanguageManager() = object : SayPayApiDependencies.LanguageSource {
                override val source = object : SayPayApiDependencies.Languages {
                    override val currentLanguage = container.languageManager.languageState.languageFlow
                }
            }
            override fun getBase64Manager(): Base64Manager = Base64Manager()
            override val httpClient get() = okHttp
        })
    }
}
