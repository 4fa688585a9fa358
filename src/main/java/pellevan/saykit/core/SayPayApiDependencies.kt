package pellevan.saykit.core

import com.google.gson.Gson
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.StateFlow
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import pellevan.shared.common.AppInfo
import pellevan.shared.manager.Base64Manager
import pellevan.shared.platform.CurrentDuration

/**
 * What the SayPay API (WebShopApi and its calls) reads: the logger, JSON, the config in force, the
 * app's and device's ids and versions, the player's level and playing time, and the hosts and
 * requests of the SayPay services. Some things are read under two names, as the calls spell them.
 */
internal interface SayPayApiDependencies {
    val logger: Logger
    fun logger(): Logger = logger
    val gson: Gson
    fun gson(): Gson = gson
    val coroutineContexts: Contexts

    /** The config in force (its runtime holds saypay_env and webshop_env). */
    val currentConfig: RuntimeConfigHolder
    fun c(): ConfigSource
    fun settings(): ConfigSource = c()

    val appKey: SayKitApiKey
    fun appSettings(): AppKeySource
    val deviceIds: DeviceIdentifiers
    fun bundleIds(): DeviceIdentifiers = deviceIds
    val advertisingIdLoader: AdvertisingInfo
    val appVersion: AppVersionSource
    val appInfo: AppInfo
    val saykitInfo: SdkVersionInfo
    fun sayKitVersionInfo(): SdkVersionInfo = saykitInfo
    val currentDuration: CurrentDuration
    val analyticsStore: LevelSource
    val playingTimeTracker: PlayingTimeTrackerImpl

    /** The host of a SayPay service for the given environment (saypay_env, webshop_env). */
    fun resolveHost(host: String, env: String?): String

    /** GETs a checkout verification URL and returns the reply's text. */
    suspend fun requestPaymentRaw(url: HttpUrl): String

    /** POSTs a body (JSON text) to a SayPay URL and returns the reply's text. */
    suspend fun readString(api: WebShopApi, url: HttpUrl, body: String): String

    /** The requester of the SayPay calls sent through the live server (a PostRequesterImpl). */
    fun n2(): Any

    // What a web shop session is made of (SayPayApiCreateWebShopSession)
    val settings: AppKeySource
    fun getAdvertisingIdHost(): AdvertisingIdHost
    val sayKitVersion: VersionLabel
    /** When the web shop was launched, in seconds. */
    fun getTimestamp(): Timestamp
    fun getAppVersionSource(): AppVersionValue
    fun getIdfvSource(): IdfvSource
    fun getLanguageManager(): LanguageSource
    fun getJson(): Gson = gson
    fun getBase64Manager(): Base64Manager
    /** The client the web shop's HTTP calls go out on. */
    val httpClient: OkHttpClient

    interface Contexts {
        val network: Lazy<CoroutineContext>
        val ioDispatcher: Lazy<CoroutineContext>
    }

    interface ConfigSource {
        val config: RuntimeConfigHolder
    }

    interface AppKeySource {
        val appKey: String
    }

    fun interface AppVersionSource {
        fun version(): String
    }

    interface LevelSource {
        val levelInfo: LevelInfo
    }

    interface LevelInfo {
        val level: Int
    }

    interface AdvertisingIdHost {
        fun getId(): String
    }

    interface VersionLabel {
        val label: String
    }

    interface Timestamp {
        val value: Long
    }

    fun interface AppVersionValue {
        fun value(): String
    }

    interface IdfvSource {
        val value: String
    }

    interface LanguageSource {
        val source: Languages
    }

    interface Languages {
        /** The language the game is shown in. */
        val currentLanguage: StateFlow<String>
    }
}
