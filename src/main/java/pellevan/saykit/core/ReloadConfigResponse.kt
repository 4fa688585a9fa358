package pellevan.saykit.core

/**
 * The backend's answer to a config migration: reloadConfig 1 means the config must be loaded
 * again, any other value that nothing changed.
 */
internal class ReloadConfigResponse(
    val reloadConfig: Int = 0,
)
