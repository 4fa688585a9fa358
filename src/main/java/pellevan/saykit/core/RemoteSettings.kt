package pellevan.saykit.core

/**
 * Applies the settings of the loaded remote config.
 */
interface RemoteSettings {
    suspend fun update()
}
