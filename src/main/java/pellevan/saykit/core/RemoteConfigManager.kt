/*
 * Keeps one remote config in force for the SDK: at start it comes from a cached file or a bundled
 * asset, and later loads replace it with the server's answer. loadConfig runs under a mutex. It
 * copies the current config, fills the copy from one or more server JSON parts, and swaps it in
 * only when parsing succeeds. It then applies debug settings and caches the result in a file per
 * app key and version. Between loads the game settings JSON may be dropped to a stub, which the
 * next load detects and refills from storage. A migration call asks the server whether to reload,
 * then hands the config to cross-promo.
 */
package pellevan.saykit.core

import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.github.luben.zstd.ZstdInputStream
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okio.BufferedSource
import okio.GzipSource
import okio.buffer
import okio.source
import pellevan.saykit.SayKitRemoteConfigUpdatedCallback
import pellevan.saykit.util.NetworkError
import pellevan.saykit.util.SayKitThrowable
import pellevan.shared.util.asString
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.brotli.dec.BrotliInputStream

internal object RemoteConfigManager {
    /**
     * In seconds; used for migration requests, and for config requests whenever the config's
     * request_config_timeout is zero or negative.
     */
    private const val defaultTimeout = 5
    var updateCallback: SayKitRemoteConfigUpdatedCallback? = null
    /**
     * Set only after a server response has been parsed and swapped in; a failed or partial load
     * leaves it unchanged.
     */
    var fetched = false
    /**
     * Set only once the fetched config has also been written to the storage file; if that write
     * throws, currentConfig is already the new one but this flag is not set.
     */
    var initialized = false
    var counter = 0
    /**
     * Exposed as a plain static field for Java. loadConfig assigns a whole new copy, but its
     * finally block changes gameSettingsJson on the object in force.
     */
    @JvmField
    var currentConfig: RemoteConfigData = RemoteConfigData()

    /** The config in force, for Java callers that ask the object for it. */
    fun getCurrentConfig(): RemoteConfigData = currentConfig
    /**
     * Serializes initConfig and loadConfig; a kotlinx Mutex is not reentrant, so neither may be
     * called from code already holding it, which is why update and reloadConfigManually call
     * loadConfig outside the lock.
     */
    private val mutex = Mutex()

    /**
     * One cache file per app key and app version, so after an app update the previous version's
     * file is not read.
     */
    fun configFile(appKey: String, configVer: String): File =
        File(ServiceLocator.filesDir.value.dir, "config_${appKey}_$configVer.json")

    /**
     * Taking the lock makes it wait for any running loadConfig, then it applies the debug settings
     * of whatever config is in force, on the main context.
     */
    suspend fun initConfig() {
        mutex.withLock {
            withContext(ServiceLocator.coroutineContexts.value.main) {
                applyDebugSettings(currentConfig)
            }
        }
    }

    /**
     * Tries the cached file first and falls back to the bundled asset; returns null when neither
     * yields a parseable config. It never assigns currentConfig; callers decide what to do with
     * the result.
     */
    suspend fun loadConfigWithStorage(): RemoteConfigData? {
        val appKey = ServiceLocator.sayKitApiKey.value
        val configVer = ServiceLocator.appInfo.value.version.name
        val targetFile = configFile(appKey, configVer)
        var config: RemoteConfigData? = null
        if (targetFile.exists()) {
            readFileFromStorage(targetFile)?.let {
                // A corrupt cache file is reported by deserializeConfig and then swallowed here,
                // so the asset becomes the fallback.
                config = runCatching { deserializeConfig(it, "storage") }.getOrNull()
            }
        }

        if (config != null) {
            ServiceLocator.logger.value.logDebug("[RemoteConfigManager] Init from storage")
            ServiceLocator.stats.log("config_loaded", step = "cached")
            return config
        }

        // A successfully parsed asset is also copied into targetFile, so the next start finds it
        // as the cache.
        config = loadConfigFromAssets(assetFileName(appKey, configVer), targetFile)
        if (config == null) {
            ServiceLocator.logger.value.logWarning("[RemoteConfigManager] RemoteConfig cannot be loaded from assets/storage")
            ServiceLocator.stats.log(
                "sk_warning",
                step = "[RemoteConfigManager] RemoteConfig cannot be loaded from assets/storage",
            )
        } else {
            ServiceLocator.logger.value.logDebug("[RemoteConfigManager] Init from assets")
            ServiceLocator.stats.log("config_loaded", step = "embedded")
        }
        return config
    }

    /**
     * The lock is held for the whole request, parse and write. Network exceptions propagate to the
     * caller, while a non-success status, a missing body or an undecodable binary part end the
     * load quietly with the config unchanged.
     */
    suspend fun loadConfig() {
        mutex.withLock {
            try {
                var config = currentConfig
                // The stub means an earlier finally block dropped the game settings, so the base
                // for the copy is reread from storage; if that fails the load ends before any
                // request. The reread config is only a base and is not assigned to currentConfig
                // here.
                if (config.gameSettingsJson == "{\"state\":\"stub\"}") {
                    config = loadConfigWithStorage() ?: return
                }

                val url = ServiceLocator.configUrlProvider.value.buildConfigUrl()
                val requestJson = ServiceLocator.deviceInfo.value.getDeviceInfoJson()
                // For example a value of 12 gives a 12-second limit, while 0 or -5 gives
                // defaultTimeout, 5 seconds.
                val timeout = config.runtime.request_config_timeout.takeIf { it > 0 } ?: defaultTimeout
                val requestStart = ServiceLocator.currentDuration.value.value

                val response = try {
                    withContext(ServiceLocator.coroutineContexts.value.io) {
                        loadFromNetwork(url, requestJson, timeout.toDuration(DurationUnit.SECONDS))
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (t: Throwable) {
                    // loadFromNetwork has already logged sk_exception; this adds the URL and
                    // request body before rethrowing.
                    ServiceLocator.stats.logRequestException("sk_request_config", url.toString(), requestJson, t.message)
                    throw t
                }

                // Measured from just before the request to after the response, so it includes the
                // whole wait.
                val requestTime = ServiceLocator.timeDiffer.value.getDiff(requestStart)
                if (!response.isSuccessful) {
                    ServiceLocator.stats.logRequestFailure(
                        "sk_request_config",
                        url.toString(),
                        requestJson,
                        response.code,
                    ) {
                        response.body?.readUtf8()
                    }
                    // The body is read only if the failure logger asks for it; the config stays as
                    // it was.
                    return
                }

                // A successful response without a body also ends quietly; the finally block still
                // runs.
                val body = response.body ?: return
                val parseStart = ServiceLocator.currentDuration.value.value
                // The header name is compared with lowercase content-type as listed; any other or
                // missing content type takes the plain-text branch.
                val isBinary = response.headers
                    .firstOrNull { it.first == "content-type" }?.second == "application/octet-stream"
                // All parsing goes into this deep copy, so a part that fails midway leaves
                // currentConfig untouched.
                val newConfig = config.DeepCopy()
                val version: Int
                val configs: List<String>
                if (isBinary) {
                    // Бинарный ответ: количество частей, затем для каждой тип сжатия, размер и данные
                    val parsed = withContext(ServiceLocator.coroutineContexts.value.io) {
                        // okio reads the count and each length as big-endian 4-byte ints; each
                        // part is filled into the same copy in the order received.
                        val count = body.readInt()
                        val jsons = mutableListOf<String>()
                        repeat(count) {
                            // An unknown compression code or a failed decompression abandons the
                            // whole response, not just that part, through the null result below.
                            val compressionType = readCompressionType(body) ?: return@withContext null
                            val bytes = body.readByteArray(body.readInt().toLong())
                            val json = decompressStringSafety(bytes, compressionType) ?: return@withContext null
                            // A part that decompresses but fails to populate throws instead, and
                            // that exception leaves loadConfig.
                            populateConfig(newConfig, json)
                            jsons.add(json)
                        }
                        Pair(count, jsons)
                    } ?: return
                    // The part count is reported as the config_loaded count, while a text response
                    // reports 0; for example a binary body of three parts gives count 3.
                    version = parsed.first
                    configs = parsed.second
                } else {
                    val json = withContext(ServiceLocator.coroutineContexts.value.io) {
                        val text = body.readString(Charsets.UTF_8)
                        populateConfig(newConfig, text)
                        text
                    }
                    configs = listOf(json)
                    version = 0
                }

                // Covers reading, decompressing and populating all parts.
                val parseTime = ServiceLocator.timeDiffer.value.getDiff(parseStart)
                // The swap happens before the storage write, so the new config is in force even if
                // caching then fails.
                fetched = true
                currentConfig = newConfig
                applyDebugSettings(newConfig)

                val eventLogger = ServiceLocator.stats
                // The merged runtime and ads_settings are only built when debug logging for this
                // event is on.
                if (eventLogger.isEnabled("sk_request_config", LogLevel.Debug)) {
                    eventLogger.track(
                        "sk_request_config",
                        level = LogLevel.Debug,
                        value = 1L,
                        info = formatRequest(url.toString(), requestJson),
                        details = formatJson(mergeConfigJson(configs)),
                    )
                }
                eventLogger.track(
                    "config_loaded",
                    value = requestTime.inWholeMilliseconds,
                    count = version.toLong(),
                    time = parseTime.inWholeMilliseconds,
                    info = "network",
                    details = newConfig.runtime.hash,
                )

                val appliedExperiments = newConfig.runtime.applied_experiments
                val previousExperiments = config.runtime.applied_experiments
                // The previous experiments go along only when there were some and they differ from
                // the new ones; an empty previous set logs just the new one.
                if (appliedExperiments.isNotEmpty()) {
                    eventLogger.log(
                        "sk_experiments",
                        step = appliedExperiments,
                        exception = previousExperiments.takeIf { it.isNotEmpty() && it != appliedExperiments },
                    )
                }

                val file = configFile(ServiceLocator.sayKitApiKey.value, ServiceLocator.appInfo.value.version.name)
                withContext(ServiceLocator.coroutineContexts.value.io) {
                    // The full merged config is cached, not the raw server parts; a write failure
                    // throws after currentConfig has changed, so initialized is then not set.
                    writeFileToStorage(file, ConfigJsonMapper.toJson(newConfig))
                }
                initialized = true
            } finally {
                // Освобождаем gameSettingsJson в памяти, если это не отключено в конфиге
                if (!currentConfig.runtime.disable_in_memory_game_settings_cleanup.isTrue()) {
                    // This runs on every exit, early returns and exceptions included, and the next
                    // loadConfig sees the stub and reloads its base from storage.
                    currentConfig.gameSettingsJson = "{\"state\":\"stub\"}"
                }
            }
        }
    }

    /**
     * Catches every throwable, cancellation included, logs it as sk_exception, reports only a
     * NetworkError to crash reporting along with the URL and request body, and always rethrows.
     */
    private suspend fun loadFromNetwork(url: HttpUrl, json: String, timeout: Duration): NetworkResponse {
        try {
            val data = ServiceLocator.remoteConfigNetwork.value.executeWithTimeout(url, json, timeout)
            return data

        } catch (t: Throwable) {
            ServiceLocator.stats.log("sk_exception", step = "RemoteConfigManager", exception = t.message)
            if (t is NetworkError) {
                ServiceLocator.crashlytics.value.reportException(SayKitThrowable(t, "[RemoteConfigManager][load] url=$url, json=$json"))
            }
            throw t
        }
    }

    /**
     * Unlike loadFromNetwork, this swallows failures: any non-cancellation error is logged and
     * becomes null, and a response with no body is null too.
     */
    private suspend fun postJsonToNetwork(url: HttpUrl, timeout: Duration, json: String): String? {
        val tag = "[RemoteConfigManager][postJsonToNetwork] url=$url"
        ServiceLocator.logger.value.logDebug(tag)
        try {
            return withContext(ServiceLocator.coroutineContexts.value.io) {
                ServiceLocator.remoteConfigNetwork.value.executeWithTimeout(url, json, timeout).body?.readUtf8()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            ServiceLocator.logger.value.logException(tag, t)
            ServiceLocator.stats.log("sk_exception", step = tag, exception = t.message)
            if (t is NetworkError) {
                ServiceLocator.crashlytics.value.reportException(t)
            }
            return null
        }
    }

    /**
     * Returns null on any read failure after logging and reporting it; cancellation propagates.
     */
    private suspend fun readFileFromAssets(fileName: String): String? {
        try {
            return ServiceLocator.assetReader.value.readAsset(fileName)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            val tag = "[RemoteConfigManager][readFileFromAssets]"
            ServiceLocator.logger.value.logException(tag, t)
            ServiceLocator.stats.log("sk_exception", step = tag, exception = t.message)
            ServiceLocator.crashlytics.value.reportException(t)
            return null
        }
    }

    /**
     * Returns null when the asset is missing, fails to parse, or cannot be written to the cache
     * file, since the write runs inside the same runCatching.
     */
    private suspend fun loadConfigFromAssets(fileName: String, file: File): RemoteConfigData? {
        val json = readFileFromAssets(fileName) ?: return null
        return runCatching {
            val config = deserializeConfig(json, "assets")
            writeFileToStorage(file, json)
            config
        }.getOrNull()
    }

    /**
     * Builds a fresh config from defaults and fills it from the JSON; a failure is logged with the
     * source and JSON length, reported with the whole JSON, and rethrown.
     */
    private fun deserializeConfig(json: String, source: String): RemoteConfigData {
        try {
            val data = RemoteConfigData()
            ConfigJsonMapper.populateFromJson(data, json)
            return data
        } catch (t: Throwable) {
            ServiceLocator.stats.log(
                "sk_exception",
                step = "RemoteConfigManager.deserializeConfig: source=$source jsonLength=${json.length}",
                exception = t.message,
            )
            ServiceLocator.crashlytics.value.reportException(SayKitThrowable(t, "[RemoteConfigManager][deserializeConfig] source=$source jsonLength=${json.length} json=$json"))
            throw t
        }
    }

    /**
     * Fills an existing config in place, unlike deserializeConfig; loadConfig passes a copy so the
     * original survives a failure.
     */
    fun populateConfig(config: RemoteConfigData, json: String) {
        try {
            ConfigJsonMapper.populateFromJson(config, json)
        } catch (t: Throwable) {
            ServiceLocator.stats.log("sk_exception", step = "RemoteConfigManager", exception = t.message)
            ServiceLocator.crashlytics.value.reportException(SayKitThrowable(t, "[RemoteConfigManager][populateConfig] json=$json"))
            throw t
        }
    }

    /**
     * Any read error is logged, reported and turned into null, so callers treat it like a missing
     * file.
     */
    private suspend fun readFileFromStorage(file: File): String? {
        return try {
            if (file.exists()) file.readText() else null
        } catch (t: Throwable) {
            val tag = "[RemoteConfigManager][readFileFromStorage]"
            ServiceLocator.logger.value.logException(tag, t)
            ServiceLocator.stats.log("sk_exception", step = tag, exception = t.message)
            ServiceLocator.crashlytics.value.reportException(t)
            null
        }
    }

    /**
     * Creates missing parent directories first; unlike the read helpers, a failure is rethrown
     * after logging.
     */
    private fun writeFileToStorage(file: File, json: String) {
        try {
            file.parentFile?.mkdirs()
            file.writeText(json)
        } catch (t: Throwable) {
            val tag = "[RemoteConfigManager][writeFileToStorage]"
            ServiceLocator.logger.value.logException(tag, t)
            ServiceLocator.stats.log("sk_exception", step = tag, exception = t.message)
            ServiceLocator.crashlytics.value.reportException(t)
            throw t
        }
    }

    /**
     * Turns any decompression failure into null after reporting which compression type failed.
     */
    fun decompressStringSafety(bytes: ByteArray, type: CompressionType): String? {
        try {
            return decompress(bytes, type)
        } catch (t: Throwable) {
            ServiceLocator.stats.log("sk_exception", step = "RemoteConfigManager", exception = t.message)
            ServiceLocator.crashlytics.value.reportException(SayKitThrowable(t, "[RemoteConfigManager][decompressStringSafety] compressionType=$type"))
        }
        return null
    }

    /**
     * Consumes one 4-byte int even when the code is unknown; 1, 2 and 3 map to GZip, Brotli and
     * ZStd, and any other code, say 4, is reported and yields null.
     */
    fun readCompressionType(source: BufferedSource): CompressionType? {
        val typeCode = source.readInt()
        val type = when (typeCode) {
            1 -> CompressionType.GZip
            2 -> CompressionType.Brotli
            3 -> CompressionType.ZStd
            else -> null
        }
        if (type != null) {
            return type
        }

        SayKitThrowable("[RemoteConfigManager][readCompressionType] type=$typeCode").also {
            ServiceLocator.crashlytics.value.reportException(it)
        }

        return null
    }

    @Throws(IOException::class)
    private fun decompress(bytes: ByteArray, type: CompressionType): String {
        // Each branch wraps the bytes in a streaming decompressor and reads the whole output as
        // UTF-8; use closes the stream whether reading succeeds or throws.
        when (type) {
            CompressionType.Brotli -> {
                return BrotliInputStream(ByteArrayInputStream(bytes)).source().buffer().use {
                    it.readString(Charsets.UTF_8)
                }
            }
            CompressionType.GZip -> {
                return GzipSource(ByteArrayInputStream(bytes).source()).buffer().use {
                    it.readString(Charsets.UTF_8)
                }
            }
            CompressionType.ZStd -> {
                return ZstdInputStream(ByteArrayInputStream(bytes)).source().buffer().use {
                    it.readString(Charsets.UTF_8)
                }
            }
        }
    }

    /**
     * Posts migrateFrom as the source field of a JSON body. Only a response that parses with
     * reloadConfig equal to 1 goes on; a missing response, bad JSON or any other value returns
     * without touching cross-promo.
     */
    suspend fun reloadConfigManually(migrateFrom: String) {
        var builder = HttpUrl.Builder()
            .scheme("https")
            .host("api.example")
            .addPathSegment("live")
            .addPathSegment("migrate")
            .addQueryParameter("appKey", ServiceLocator.sayKitApiKey.value)
            .addQueryParameter("config_version", ServiceLocator.configVersionProvider.value.getConfigVersion())
            .addQueryParameter("idfa", ServiceLocator.advertisingId.value.cachedId)
            .addQueryParameter("idfv", ServiceLocator.deviceId.value.value)
            .addQueryParameter(
                "installTs",
                ServiceLocator.container.value.sessionStorage.data.firstStartTimestamp.toDuration(DurationUnit.SECONDS).inWholeSeconds.asString,
            )
            .addQueryParameter("saykit", ServiceLocator.sdkInfo.value.code.asString)
            .addQueryParameter("ts", ServiceLocator.currentDuration.value.value.inWholeSeconds.asString)
            .addQueryParameter("version", ServiceLocator.appInfo.value.version.name)
        // client_time and edid are added only when available, so the query may lack either.
        val clientTime = ServiceLocator.currentDateTime.value.valueWithTimezone
        if (clientTime != null) {
            builder = builder.addQueryParameter("client_time", clientTime)
        }
        val edid = ServiceLocator.container.value.edidProvider.deviceId
        val url = (if (edid != null) builder.addQueryParameter("edid", edid) else builder).build().toString()
        val json = JsonObject().apply { addProperty("source", migrateFrom) }.toString()
        val timeout = defaultTimeout

        ServiceLocator.stats.log("config_migration", step = migrateFrom)

        // postJsonToNetwork has already logged any failure, and a null response ends the migration
        // here.
        val response = postJsonToNetwork(url.toHttpUrl(), timeout.toDuration(DurationUnit.SECONDS), json) ?: return
        val remoteSettings = try {
            SayKitLog.log("SayKit: ReloadConfigManually: $response")
            JsonUtils.fromJson(response, object : TypeToken<ReloadConfigResponse>() {}.type) as ReloadConfigResponse?
        } catch (t: Throwable) {
            SayKitLog.log("SayKit: ReloadConfigManually error: ${t.message}")
            null
        }

        if (remoteSettings == null || remoteSettings.reloadConfig != 1) {
            return
        }

        SayKitLog.log("SayKit: ReloadConfigManually: Reload Config")
        // loadConfig takes the mutex itself, so this method must not run under it; if it fails,
        // cross-promo receives the old config still in force.
        try {
            loadConfig()
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            // Ошибка перезагрузки игнорируется, дальше всё равно применяем кросс-промо
        }
        applyCrossPromoConfig()
    }

    /**
     * The game's update request: loads the config again, then tells the updated callback. A failed
     * load throws before the callback.
     */
    suspend fun update() {
        loadConfig()
        RemoteConfigCallbackLambda()()
    }

    /**
     * The game's migration request from its config version sourceVersion (none: empty).
     */
    suspend fun requestMigration(sourceVersion: String?) = reloadConfigManually(sourceVersion.orEmpty())

    /**
     * Passes whatever config is in force when it runs, on the IO context.
     */
    suspend fun applyCrossPromoConfig() {
        withContext(ServiceLocator.coroutineContexts.value.io) {
            ServiceLocator.crossPromo.value.applyConfig(currentConfig)
        }
    }

    /**
     * Any nonzero debug value turns SayKit debug logging on and is also set as the tag's log
     * level; for example 0 turns it off, and 3 turns it on with level 3. The Android logger is
     * enabled only when SayKit logging and debug are both on. Facebook app-event logging follows
     * debugMode separately.
     */
    private fun applyDebugSettings(config: RemoteConfigData) {
        val debug = config.runtime.debug
        SayKitLog.isDebug = debug != 0
        LogLevelRegistry.setLevel(SayKitLog.TAG, debug)
        (ServiceLocator.logger.value as AndroidLogger).enabled = SayKitLog.isEnabled && SayKitLog.isDebug

        if (config.runtime.debugMode) {
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
            FacebookSdk.setIsDebugEnabled(true)
        } else {
            FacebookSdk.removeLoggingBehavior(LoggingBehavior.APP_EVENTS)
            FacebookSdk.setIsDebugEnabled(false)
        }
    }

    /**
     * Собирает ads_settings и runtime из первых json-строк, в которых они есть.
     * Строки, которые не разбираются, пропускаются.
     */
    private fun mergeConfigJson(jsons: List<String>): JsonObject {
        val merged = JsonObject()
        // For example, if the first part has only runtime and the second has both keys, runtime
        // comes from the first, ads_settings from the second, and the loop stops after the second.
        for (json in jsons) {
            runCatching {
                val parsed = JsonParser.parseString(json).asJsonObject
                if (!merged.has("ads_settings")) {
                    parsed.get("ads_settings")?.let { merged.add("ads_settings", it) }
                }
                if (!merged.has("runtime")) {
                    parsed.get("runtime")?.let { merged.add("runtime", it) }
                }
            }
            if (merged.has("ads_settings") && merged.has("runtime")) {
                break
            }
        }
        return merged
    }

    /**
     * Uses the same key and version pattern as the cache file with a different prefix, so an asset
     * matches only its own app version.
     */
    fun assetFileName(appKey: String, appVersion: String) = "saykit_${appKey}_$appVersion.json"

    /** The config in force, as the start reads it. */
    val config: RemoteConfigData get() = currentConfig

    /** Whether a config came from the server in this run. */
    val isFetched: Boolean get() = fetched

    /**
     * The start's local load: the cached or bundled config becomes the one in force (the defaults
     * stay when there is neither), and its debug settings apply.
     */
    suspend fun loadLocal() {
        // The assignment happens outside the mutex; initConfig runs after it so the debug settings
        // match the local config.
        loadConfigWithStorage()?.let { currentConfig = it }
        initConfig()
    }

    /** The start's server load; a failure throws, the config in force stays. */
    suspend fun fetch() = loadConfig()

    /** Waits until no load holds the config, then applies its debug settings again. */
    suspend fun awaitLoaded() = initConfig()
}
