package pellevan.saykit.core

import com.github.luben.zstd.ZstdInputStream
import com.google.gson.JsonObject

import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext

import okhttp3.HttpUrl
import okio.BufferedSource
import okio.GzipSource
import okio.buffer
import okio.source

import org.brotli.dec.BrotliInputStream

import pellevan.saykit.SayKitLocalization
import pellevan.saykit.util.NetworkError
import pellevan.saykit.util.SayKitThrowable
import pellevan.shared.util.trimOrNullIfBlank

/**
 * Resolves localized text from an ordered list of LocalizationDto objects. The list is loaded per
 * preferred language from stored files or app assets, and can be refreshed by a server request
 * whose binary response is decompressed and cached back to storage.
 */
internal class LocalizationManager(
    val deps: DependencyContainer
) : LocalizedTextResolver, LocalizationDependencies by deps {

    /**
     * Carries the set of paths of existing stored localization files; it is only emitted from
     * emitStoredFiles.
     */
    val updates = MutableSharedFlow<Set<String>>()

    /**
     * Kept in preferredLanguages order, so earlier entries win in getLocalization and the last
     * entry is the one reported as Default.
     */
    var localizations: List<LocalizationDto> = emptyList()
    /**
     * Insertion order sets priority, from the full device tag down to the fallback language code.
     * Re-adding an existing tag keeps its first position, so if the device code equals the
     * fallback code, the set has one fewer entry and that code sits last.
     */
    val preferredLanguages: LinkedHashSet<String>

    init {
        val fgLanguage = deps.languageInfo
        val appLanguage = fgLanguage.deviceLocale
        val appSource = fgLanguage.fallbackLanguage.code

        preferredLanguages = linkedSetOf(
            appLanguage.fullTag,
            appLanguage.regionTag,
            appLanguage.scriptTag,
            appLanguage.code,
            appSource
        )
    }

    /**
     * After clearing, getLocalization returns NotFound for every key until initialize or a
     * successful fetch fills the list again; a runtime config flag can turn the clearing off.
     */
    fun resetLocalizations() {
        val disableInMemoryLocalizationCleanup = configProvider.currentConfig
            .runtime.disable_in_memory_localization_cleanup.isTrue()
        if (!disableInMemoryLocalizationCleanup) {
            localizations = emptyList()
        }
    }

    /**
     * Stale cached files are cleared before reading so an app update never serves them. Languages
     * with neither a stored nor an asset file are dropped, and a mismatched language code throws
     * out of getLocalizationByLanguageOrNull.
     */
    suspend fun initialize() {
        clearCachedLocalizationFilesIfAppUpdated()

        localizations = withContext(coroutineContexts.io) {
            preferredLanguages.mapNotNull { language -> getLocalizationByLanguageOrNull(language) }
        }
        if (localizations.isEmpty()) {
            throw IllegalStateException("Localizations are empty")
        }
    }

    // Cached files are dropped once per app version
    private suspend fun clearCachedLocalizationFilesIfAppUpdated() {
        val storedVersionCode = preferences.localizationVersionCode
        val version = appInfo.version.code
        if (storedVersionCode == version) {
            return
        }
        // The version is saved before any deletion, so when cleanup is disabled by config the old
        // files are kept and are not deleted on later launches. File.delete reports failure by
        // returning false, not by throwing.
        preferences.localizationVersionCode = version

        val disableCleanCachedLocalizationFiles = configProvider.currentConfig
            .runtime.disable_clean_cached_localization_files.isTrue()
        if (!disableCleanCachedLocalizationFiles) {
            withContext(coroutineContexts.io) {
                preferredLanguages.forEach { language -> getStorageFile(language).delete() }
            }
        }
    }

    suspend fun fetchLocalizationsFromServer() {
        // The cast throws ClassCastException when localizationDtoSource is any other type; the app
        // key for the URL path comes only from that source.
        val bridgeNetworkLocalizationDtoSource = localizationDtoSource as BridgeNetworkLocalizationDtoSource
        val url = HttpUrl.Builder()
            .scheme("https")
            .host("app.example")
            .addPathSegment("localization")
            .addPathSegment(bridgeNetworkLocalizationDtoSource.dependencies.appSettings.appKey)
            .build()

        // Maps each loaded language code to its current hash, possibly null, and passes it to
        // localizationParamsBuilder; a repeated language code keeps the later hash.
        val hashes = buildMap<String, String?> {
            for (localizationDto in localizations) {
                val key = localizationDto.language_code
                val value = localizationDto.hash
                put(key, value)
            }
        }

        val requestJson = localizationParamsBuilder.buildParams(hashes)
        val response = withContext(coroutineContexts.io) {
            loadLocalizations(url, requestJson)
        }

        // fetch response has top priority
        // if some localization is absent on the response json
        // we can get this localization from the json that already exists
        if (!response.isNullOrEmpty()) {
            // The result follows preferredLanguages order and drops languages found in neither
            // list. For example, with preferred [a, b, c], a response holding only b, and current
            // a and c, the result is [a, new b, c]. A null or empty response leaves the list
            // unchanged.
            localizations = preferredLanguages.mapNotNull { language ->
                response.firstOrNull { l -> l.language_code == language }
                    ?: localizations.firstOrNull { l -> l.language_code == language }
            }
        }
    }

    /**
     * Scans localizations in priority order and returns the first value that is non-blank after
     * trimming. Placeholders {1} to {5} are replaced one after another, each on the previous
     * result, and only for non-null arguments, so a null argument leaves its placeholder in the
     * text. For example, "Hi {1}" with arg1 "Ann" gives "Hi Ann".
     */
    fun getLocalization(
        key: String,
        arg1: String?,
        arg2: String?,
        arg3: String?,
        arg4: String?,
        arg5: String?
    ): SayKitLocalization {
        for ((index, localization) in localizations.withIndex()) {
            var localizedText = localization.entries[key].trimOrNullIfBlank()

            if (localizedText != null) {
                if (arg1 != null) {
                    localizedText = localizedText.replace("{1}", arg1)
                }
                if (arg2 != null) {
                    localizedText = localizedText.replace("{2}", arg2)
                }
                if (arg3 != null) {
                    localizedText = localizedText.replace("{3}", arg3)
                }
                if (arg4 != null) {
                    localizedText = localizedText.replace("{4}", arg4)
                }
                if (arg5 != null) {
                    localizedText = localizedText.replace("{5}", arg5)
                }
            }

            if (localizedText != null) {
                // A hit in the last list entry is Default and any earlier hit is Translated; with
                // a single loaded localization every hit is Default.
                return if (index == localizations.lastIndex) {
                    SayKitLocalization.Default(
                        key = key,
                        text = localizedText
                    )
                } else {
                    SayKitLocalization.Translated(
                        key = key,
                        text = localizedText
                    )
                }
            }
        }

        // Reached when no localization has a non-blank value for the key, including when the list
        // is empty.
        return SayKitLocalization.NotFound(key = key)
    }

    /**
     * Returns null when neither storage nor assets yield a localization. A code mismatch throws,
     * and that exception propagates out of initialize.
     */
    suspend fun getLocalizationByLanguageOrNull(language: String): LocalizationDto? {
        val localization = loadLocalization(language) ?: return null
        if (localization.language_code != language) {
            throw IllegalStateException("Languages are not equal (${localization.language_code}, $language)")
        }
        return localization
    }

    /**
     * Lists only files that currently exist. With a default MutableSharedFlow, emit suspends until
     * every current subscriber has received the set, and the set is dropped when there are none.
     */
    suspend fun emitStoredFiles() {
        val files = preferredLanguages
            .map(::getStorageFile)
            .filter(File::exists)
            .map(File::getPath)
            .toSet()
        updates.emit(files)
    }

    /**
     * Posts with a five-second timeout. Cancellation is rethrown so the caller's coroutine still
     * stops. Any other failure is logged, reported only when it is a NetworkError, and turned into
     * null.
     */
    private suspend fun loadBufferedSource(url: HttpUrl, json: String): BufferedSource? {
        return try {
            networkClient.postJson(url, 5.toDuration(DurationUnit.SECONDS), json)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            logger.log(
                name = "sk_exception",
                param1 = "sk_localization_error",
                param2 = e.message
            )

            logger.logRequestError("sk_request_localization", url.toString(), json, e.message)

            if (e is NetworkError) {
                val throwable = SayKitThrowable(
                    cause = e,
                    message = "[LocalizationManager][loadBufferedSource] url=$url, json=$json"
                )
                exceptionReporter.reportException(throwable)
            }

            null
        }
    }

    /**
     * Storage is tried first. If a stored file is missing or fails to parse, the asset is read
     * instead, and it is copied to storage only when it deserializes, so later calls read it from
     * storage.
     */
    private suspend fun loadLocalization(language: String): LocalizationDto? {
        val file = getStorageFile(language)
        val localizationFromStorage = readFileFromStorage(file)
            ?.let { json -> deserializeLocalization(json, source = "storage") }
        if (localizationFromStorage != null) {
            return localizationFromStorage
        }

        val json = readFileFromAssets(getFileName(language))
        val localizationFromAssets = json
            ?.let { json -> deserializeLocalization(json, source = "assets") }
        if (json != null && localizationFromAssets != null) {
            writeFileToStorage(file, json)
        }
        return localizationFromAssets
    }

    private suspend fun loadLocalizations(url: HttpUrl, json: String): List<LocalizationDto>? {
        // The start mark is taken before the request, so the logged load time covers the network
        // call and the parsing.
        val start = currentDuration.value

        val bufferedSource = loadBufferedSource(url, json)
        if (bufferedSource == null) {
            return null
        }

        // A zero flag byte yields an empty list here. That list is returned without writing
        // anything, and fetchLocalizationsFromServer then keeps its current list.
        val localizations = readLocalizations(bufferedSource)
            ?: return null

        logLoadedLocalizations(localizations, currentDuration.value - start)

        // The request and hash summary are formatted only when debug logging is enabled for this
        // event, which avoids the formatting work otherwise.
        if (logger.isEnabled("sk_request_localization", LogLevel.Debug)) {
            val request = formatRequest(url.toString(), json)
            val data = JsonObject()
            for (localization in localizations) {
                data.addProperty(localization.language_code, localization.hash)
            }
            logger.log(
                name = "sk_request_localization",
                level = LogLevel.Debug,
                value = 1L,
                param1 = request,
                param2 = formatJson(data)
            )
        }

        // Each downloaded localization replaces its stored file. return@forEach skips only the
        // item that failed to serialize.
        localizations.forEach { localization ->
            val localizationJson = serializeLocalization(localization)
                ?: return@forEach
            writeFileToStorage(getStorageFile(localization.language_code), localizationJson)
        }

        return localizations
    }

    /**
     * use closes the source on every path. IllegalStateException, which the format checks below
     * throw, is both logged and reported; any other throwable, such as an EOF on truncated data,
     * is only logged. Both give null.
     */
    private fun readLocalizations(bufferedSource: BufferedSource): List<LocalizationDto>? {
        return try {
            bufferedSource.use { source -> source.readLocalizationsFromSource() }
        } catch (e: IllegalStateException) {
            logger.log(
                name = "sk_exception",
                param1 = "sk_localization_error",
                param2 = e.message
            )

            val throwable = SayKitThrowable(
                cause = e,
                message = "[LocalizationManager][loadLocalizations]"
            )
            exceptionReporter.reportException(throwable)
            null
        } catch (e: Throwable) {
            logger.log(
                name = "sk_exception",
                param1 = "sk_localization_error",
                param2 = e.message
            )
            null
        }
    }

    /**
     * An empty list logs nothing. Languages without a hash are left out of the JSON, and the event
     * value is the load time in whole milliseconds.
     */
    private fun logLoadedLocalizations(localizations: List<LocalizationDto>, loadTime: Duration) {
        if (localizations.isEmpty()) {
            return
        }
        val data = JsonObject()
        for (localization in localizations) {
            val hash = localization.hash ?: continue
            data.addProperty(localization.language_code, hash)
        }
        logger.log(
            name = "sk_localization_load",
            value = loadTime.inWholeMilliseconds,
            param1 = data.toString()
        )
    }

    private fun getStorageFile(language: String): File {
        // The same name is used for assets and storage. For example, "en" maps to
        // localizationsDir/saykit_localization_en.json.
        return File(fileDirectories.localizationsDir, getFileName(language))
    }

    /**
     * A missing asset returns null without logging. Read failures are logged and reported, while
     * cancellation is rethrown.
     */
    private suspend fun readFileFromAssets(name: String): String? {
        if (!assetReader.assetExists(name)) {
            return null
        }
        return try {
            assetReader.readAsset(name)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            logger.log(
                name = "sk_exception",
                param1 = "sk_localization_error",
                param2 = e.message
            )
            val throwable = SayKitThrowable(
                cause = e,
                message = "[LocalizationManager][readFileFromAssets] name=$name"
            )
            exceptionReporter.reportException(throwable)
            null
        }
    }

    /**
     * The early return inside try exits the function, so a missing file gives null without being
     * logged; read errors are logged, reported, and also give null.
     */
    private fun readFileFromStorage(file: File): String? {
        return try {
            if (!file.exists()) {
                return null
            }
            file.readText()
        } catch (e: Throwable) {
            logger.log(
                name = "sk_exception",
                param1 = "sk_localization_error",
                param2 = e.message
            )
            val throwable = SayKitThrowable(
                cause = e,
                message = "[LocalizationManager][readFileFromStorage] file=$file"
            )
            exceptionReporter.reportException(throwable)
            null
        }
    }

    private fun writeFileToStorage(file: File, json: String) {
        try {
            // mkdirs creates the directory on the first write. A failure is logged and reported
            // but not thrown, so callers carry on with the in-memory data.
            file.parentFile?.mkdirs()
            file.writeText(json)
        } catch (e: Throwable) {
            logger.log(
                name = "sk_exception",
                param1 = "sk_localization_error",
                param2 = e.message
            )

            val throwable = SayKitThrowable(
                cause = e,
                message = "[LocalizationManager][writeFileToStorage] file=$file, json=$json"
            )
            exceptionReporter.reportException(throwable)
        }
    }

    /**
     * Returns null on failure so loadLocalizations can skip caching that one localization.
     */
    private fun serializeLocalization(localization: LocalizationDto): String? {
        return try {
            gsonProvider.gson.toJson(localization, LocalizationDto::class.java)
        } catch (e: Throwable) {
            logger.log(
                name = "sk_exception",
                param1 = "sk_localization_error",
                param2 = e.message
            )

            val throwable = SayKitThrowable(
                cause = e,
                message = "[LocalizationManager][serializeLocalization] localization=$localization"
            )
            exceptionReporter.reportException(throwable)
            null
        }
    }

    /**
     * The source tag tells storage failures from asset failures in logs. A null return makes
     * loadLocalization fall through to assets, or drop the language.
     */
    private fun deserializeLocalization(json: String, source: String): LocalizationDto? {
        return try {
            gsonProvider.gson.fromJson(json, LocalizationDto::class.java)
        } catch (e: Throwable) {
            logger.logError("deserializeLocalization: source=$source jsonLength=${json.length}", e)

            val throwable = SayKitThrowable(
                cause = e,
                message = "[LocalizationManager][deserializeLocalization] source=$source  jsonLength=${json.length} json=$json"
            )
            exceptionReporter.reportException(throwable)
            null
        }
    }

    // Layout: flag byte, compression type, compressed keys block, then language entries
    @Throws(IOException::class)
    private fun BufferedSource.readLocalizationsFromSource(): List<LocalizationDto> {
        // A zero flag means the response has no localizations, and nothing after it is read.
        if (readByte() == 0.toByte()) {
            return emptyList()
        }
        // One compression type applies to the keys block and to every translations block that
        // follows.
        val compressionType = readCompressionType()
        val keys = readStringList(compressionType)
        // Empty keys or an empty entry list throw IllegalStateException, which readLocalizations
        // reports.
        if (keys.size <= 0) {
            throw IllegalStateException("Keys is empty")
        }
        val localizations = readLocalizationEntries(compressionType, keys)
        if (localizations.size <= 0) {
            throw IllegalStateException("Localizations is empty")
        }
        return localizations
    }

    private fun BufferedSource.readCompressionType(): CompressionType {
        // okio reads this as a 4-byte big-endian int. Only 1, 2 and 3 are accepted; any other
        // value throws.
        val value = readInt()
        return when (value) {
            1 -> CompressionType.GZip
            2 -> CompressionType.Brotli
            3 -> CompressionType.ZStd
            else -> null
        } ?: throw IllegalStateException("Unknown compression type ($value)")
    }

    // A compressed block of strings, each prefixed by an unsigned 16-bit length
    @Throws(IOException::class)
    private fun BufferedSource.readStringList(compressionType: CompressionType): List<String> {
        // A 4-byte big-endian length comes first, then that many compressed bytes, which are fully
        // decompressed into memory before splitting.
        val compressedBytes = readByteArray(readInt().toLong())
        val bytes = when (compressionType) {
            CompressionType.GZip ->
                GzipSource(ByteArrayInputStream(compressedBytes).source()).buffer().use { it.readByteArray() }
            CompressionType.Brotli ->
                BrotliInputStream(ByteArrayInputStream(compressedBytes)).source().buffer().use { it.readByteArray() }
            CompressionType.ZStd ->
                ZstdInputStream(ByteArrayInputStream(compressedBytes)).source().buffer().use { it.readByteArray() }
        }
        return ByteArrayInputStream(bytes).source().buffer().use { source ->
            val result = mutableListOf<String>()
            while (!source.exhausted()) {
                try {
                    // The 16-bit length is masked with 0xffff so large lengths stay positive. For
                    // example, bytes 0x80 0x00 read as -32768 and become 32768. The length counts
                    // UTF-8 bytes. A truncated string is wrapped as corrupted data.
                    result.add(source.readString((source.readShort().toInt() and 0xffff).toLong(), Charsets.UTF_8))
                } catch (e: Exception) {
                    throw IllegalStateException("Corrupted data: failed to read complete string from prefixed length", e)
                }
            }
            result
        }
    }

    // Each entry: byte-length-prefixed language code, translations block, 8-character hash
    @Throws(IOException::class)
    private fun BufferedSource.readLocalizationEntries(
        compressionType: CompressionType,
        strings: List<String>
    ): List<LocalizationDto> {
        val result = mutableListOf<LocalizationDto>()
        // The loop ends only when no byte is left for a language-code length; read returns -1 at
        // the end of the source.
        while (true) {
            val lengthBytes = ByteArray(1)
            val read = read(lengthBytes)
            val length = if (read < 1) null else lengthBytes[0].toLong()
            // The single length byte gives the size in bytes of the UTF-8 language code that
            // follows.
            val languageCode = length?.let { readString(it, Charsets.UTF_8) } ?: break
            val entries = readStringList(compressionType)
            if (entries.size <= 0) {
                throw IllegalStateException("Translations is empty ($languageCode)")
            }
            // Keys and translations are paired by position, so the counts must match. For example,
            // keys [a, b] with entries [x, y] build {a=x, b=y}, and a repeated key keeps its later
            // translation.
            if (strings.size != entries.size) {
                throw IllegalStateException("Keys size != translations size ($languageCode, ${strings.size}, ${entries.size})")
            }
            // The hash is a fixed 8 bytes decoded as UTF-8 and read after the translations block.
            val hash = readString(8L, Charsets.UTF_8)
            val map = buildMap<String, String> {
                strings.forEachIndexed { index, key ->
                    put(key, entries[index])
                }
            }
            result.add(LocalizationDto(hash = hash, language_code = languageCode, entries = map))
        }
        return result
    }

    companion object {

        /**
         * Shared by asset lookup and storage paths, so a copied asset keeps its original file
         * name.
         */
        fun getFileName(language: String): String {
            return "saykit_localization_$language.json"
        }
    }
}
