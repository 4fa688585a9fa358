package pellevan.saykit.core

/**
 * The app's settings as they are now.
 */
interface AppSettingsSource {
    fun current(): AppSettings
}
