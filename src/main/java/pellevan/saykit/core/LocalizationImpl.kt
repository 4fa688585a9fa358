package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import pellevan.saykit.SayKitLocalization

/**
 * The SDK's localization as the game and the start see it: texts by key in the chosen language,
 * the files Unity reads, and the loads the start runs (local first, then the server's update).
 */
internal class LocalizationImpl(val manager: LocalizationManager) {

    /** The loaded languages, most preferred first. */
    val bundles: List<LocalizationDto?> get() = manager.localizations

    /** The paths of the stored localization files, each time they are reported. */
    val paths: Flow<List<String>> = manager.updates.map { it.toList() }

    /** The languages looked up, most specific first, the fallback last. */
    val prioritizedLanguages: Set<String> get() = manager.preferredLanguages

    fun get(key: String, val1: String?, val2: String?, val3: String?, val4: String?, val5: String?): SayKitLocalization =
        manager.getLocalization(key, val1, val2, val3, val4, val5)

    /** Loads the stored or bundled localizations; fails when none of the languages has one. */
    suspend fun loadLocal() = manager.initialize()

    /** Replaces the loaded localizations with the server's newer ones and stores them. */
    suspend fun loadRemote() = manager.fetchLocalizationsFromServer()

    /** Reports the stored files to Unity. */
    suspend fun initialize() = manager.emitStoredFiles()

    /** After the start: frees the texts held in memory unless the config keeps them. */
    fun start() = manager.resetLocalizations()
}
