package pellevan.saykit.core

import pellevan.saykit.SayKitConfig

/**
 * The Facebook settings are the game's config (its facebookAutoLoggingEnabled).
 */
internal class FacebookSettingsProvider(private val holder: SayKitConfigHolder) {
    val settings: SayKitConfig get() = holder.config
}
