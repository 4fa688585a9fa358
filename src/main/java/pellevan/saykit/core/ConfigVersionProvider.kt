package pellevan.saykit.core

/**
 * The version of the remote config in force: its runtime hash (empty before a config is loaded).
 */
class ConfigVersionProvider {
    fun getConfigVersion(): String = RemoteConfigManager.currentConfig.runtime.hash.orEmpty()
}
