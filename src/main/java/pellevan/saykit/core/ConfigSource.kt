package pellevan.saykit.core

/**
 * Gives the remote config in force now.
 */
interface ConfigSource {
    val currentConfig: CurrentConfig
}
