package pellevan.saykit.core

import java.io.File

/**
 * The remote config as the game's calls read it: the config in force, the file it is cached in,
 * the callback told about updates, and when the game last asked for an update (updates are
 * throttled).
 */
internal object RemoteConfigState {
    /** The config in force; RemoteConfigManager replaces it when an update arrives. */
    val config: RemoteConfigData get() = RemoteConfigManager.currentConfig

    val current: RemoteConfigData get() = config

    /** Seconds (of CurrentDuration) of the last update the game asked for; 0 before the first. */
    var lastUpdateRequestSeconds = 0

    var updatedCallback by RemoteConfigManager::updateCallback

    /** Whether GDPR rules apply to this player, as the config's runtime says. */
    val gdprEnabled: Boolean get() = BooleanFlags.isEnabled(config.runtime.gdpr_applicable)

    /** The cache file of the config of this app key and app version in directory. */
    fun configFile(directory: File, appVersion: String): File =
        File(directory, RemoteConfigManager.configFile(ServiceLocator.sayKitApiKey.value, appVersion).name)
}
