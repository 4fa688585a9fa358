package pellevan.saykit.core

import pellevan.saykit.SayKitConfig

/**
 * The settings the game started the SDK with.
 */
interface SayKitSettingsSource {
    val settings: SayKitConfig
}
