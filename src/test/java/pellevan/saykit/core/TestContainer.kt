/*
 * Supplies one DependencyContainer for the SDK components under test. Members backed by Android go
 * through the given context; the rest are fixed values or recorders. Any member not overridden
 * here falls through to an empty dependencies proxy and throws UnsupportedOperationException with
 * the getter's name. Language, localization parameters and config read shared fields of this
 * object, and logging, tracking and network state all append to the same two lists.
 */
package pellevan.saykit.core

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.time.Duration
import kotlinx.coroutines.Dispatchers
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import okio.BufferedSource
import pellevan.saykit.util.NetworkError
import pellevan.shared.catalogue.SystemCurrentDuration
import pellevan.shared.common.AppInfo
import pellevan.shared.common.CurrentDateTime
import pellevan.shared.common.TimeDiffer
import pellevan.shared.platform.CurrentDuration
import pellevan.shared.catalogue.DateTimeFormatterImpl
import pellevan.shared.common.DateTimeFormatter

/**
 * The services the SDK's start hands its components, built the way the start builds them from the
 * app's context, for app key "demo"; events and reported errors are kept for the tests to read.
 * Posts go out through OkHttp (the JVM is pointed at the stand-in backend).
 */
internal class TestContainer(context: Context, appKey: String = "demo") : DependencyContainer by dependencies<DependencyContainer>() {
    /**
     * CopyOnWriteArrayList lets tests read while coroutines on other dispatchers append, without
     * locking.
     */
    val events = CopyOnWriteArrayList<String>()
    val errors = CopyOnWriteArrayList<Throwable>()
    private val prefs = LocalizationPreferencesImpl(context.getSharedPreferences("saykit", Context.MODE_PRIVATE))
    val languageManager = LanguageManagerImpl(object : LanguageManagerImpl.Dependencies {
        override val systemLanguageProvider = SystemLanguageProvider()
        override val languagePreferences = prefs
    })
    /**
     * The runtime config that every configProvider read returns. Because currentConfig.runtime is
     * a getter, a test that changes its fields has the change seen at the next read.
     */
    val runtime = RemoteConfig2()

    override val languageInfo: LanguageInfo get() = languageManager
    override val configProvider = object : ConfigProvider {
        override val currentConfig = object : RuntimeConfigHolder {
            override val runtime get() = this@TestContainer.runtime
        }
    }
    /**
     * localStorage answers with the same object as configProvider.
     */
    override val localStorage get() = configProvider
    override val coroutineContexts = object : DispatchContexts {
        override fun getIo() = Dispatchers.IO
        override fun getMain() = Dispatchers.Main
        override fun getDefault() = Dispatchers.Default
        override val background = Dispatchers.Default
    }
    override val preferences: LocalizationPreferences get() = prefs
    override val appInfo: AppInfo = AppInfo(object : AppInfo.Dependencies { override val context = context })
    override val appKeyStore = AppKeyProviderImpl(appKey)
    override val localizationDtoSource = BridgeNetworkLocalizationDtoSource(object : BridgeNetworkLocalizationDtoSource.Dependencies {
        override val appSettings = appKeyStore
    })
    override val localizationParamsBuilder = object : LocalizationParamsBuilder {
        // Writes the current language and only the non-null hashes. For hashes a to "x" and b to
        // null, it gives {"lng":<language>,"hash":{"a":"x"}}.
        override fun buildParams(hashes: Map<String, String?>): String = JsonObject().apply {
            addProperty("lng", languageManager.languageState.language)
            add("hash", JsonObject().also { h -> hashes.forEach { (k, v) -> if (v != null) h.addProperty(k, v) } })
        }.toString()
    }
    override val networkClient = object : NetworkClient {
        // Only postJson is implemented; the other two posts throw if a component uses them.
        override suspend fun postBinary(url: HttpUrl, payload: Buffer): HttpResponse = error("not posted here")
        override suspend fun postJsonResponse(url: HttpUrl, json: String, timeout: Duration?): HttpResponse = error("not posted here")

        // A null json is sent as an empty body. On a non-success code the response is closed
        // before the throw; on success the caller gets the body's open source to read.
        override suspend fun postJson(url: HttpUrl, timeout: Duration?, json: String?): BufferedSource {
            val request = Request.Builder().url(url).post(json.orEmpty().toRequestBody("application/json".toMediaType())).build()
            val response = OkHttpClient().newCall(request).execute()
            if (response.isSuccessful) return response.body.source()
            response.close()
            throw NetworkError("code=${response.code}")
        }
    }
    /**
     * Errors reported by network state land in errors.
     */
    override val networkState = NetworkStateImpl(networkClient) { errors += it }
    override val exceptionReporter = ErrorReporter { errors += it }
    override val logger: StatsLogger = object : StatsLogger, Logger by silentLogger {
        override fun log(name: String, level: LogLevel?, value: Long, param1: String?, param2: String?) { events += name }
        // Reports every name as disabled, while log and logRequestError still record each name
        // they are given.
        override fun isEnabled(name: String, level: LogLevel) = false
        override fun logRequestError(name: String, url: String, json: String, message: String?) { events += name }
        override fun logError(message: String, throwable: Throwable) { errors += throwable }
    }
    override val eventTracker = object : EventTracker {
        override fun trackEvent(name: String, details: String?, error: String?) { events += name }
    }
    /**
     * Real system time, shared by timeDiffer and currentDateTime.
     */
    override val currentDuration: CurrentDuration = SystemCurrentDuration()
    override val timeDiffer: TimeDiffer = TimeDiffer(object : TimeDiffer.Dependencies { override val currentDuration = this@TestContainer.currentDuration })
    override val currentDateTime: CurrentDateTime = CurrentDateTime(object : CurrentDateTime.Dependencies {
        override val currentDuration = this@TestContainer.currentDuration
        override val dateTimeFormatter: DateTimeFormatter = DateTimeFormatterImpl()
    })
    override val fileDirectories = SayKitDirectory(context)
    /**
     * Returns the same directory object as fileDirectories.
     */
    override fun sayKitDirectory() = fileDirectories
    override val assetReader = AssetLoader(object : AssetLoader.Dependencies { override val context = context })
    override val gsonProvider = object : GsonProvider { override val gson = Gson() }
    override val deviceInfo = object : DeviceInfoSource { override val manufacturerModel = "robolectric" }
    override val idfaProvider = object : IdfaProvider { override val cachedId: String? = null }
    override val identifierProvider = object : VendorIdProvider { override val idfv = "idfv-1" }
    override val sessionStorage = object : SessionStorage {
        override val data = object : SessionStorage.Data { override val firstStartTimestamp = 1_700_000_000L }
    }
    override val saykitConfig = object : SdkVersionInfo { override val version = "1.0" }
    override val edidProvider = object : EdidProvider { override val deviceId: String? = null }
}
