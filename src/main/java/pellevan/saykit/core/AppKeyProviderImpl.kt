package pellevan.saykit.core

/**
 * Holds the app key that names the game on the backend (config, localization, live requests).
 */
class AppKeyProviderImpl(@JvmField val appKey: String) : AppKeyProvider
