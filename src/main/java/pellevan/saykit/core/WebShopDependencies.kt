package pellevan.saykit.core

import com.google.gson.Gson
import kotlin.coroutines.CoroutineContext
import okhttp3.HttpUrl
import pellevan.shared.common.AppInfo
import pellevan.shared.platform.CurrentDuration

/**
 * What the SayPay API (WebShopApi and its calls) reads: the logger, JSON, the config in force, the
 * app's and device's ids and versions, the player's level and playing time, and the hosts and
 * requests of the SayPay services. Some things are read under two names, as the calls spell them.
 */
internal interface WebShopDependencies {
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
}
