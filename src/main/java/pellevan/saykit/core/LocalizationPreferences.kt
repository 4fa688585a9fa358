package pellevan.saykit.core

/**
 * The app version code whose localization files are on disk; a new version clears them once.
 */
interface LocalizationPreferences : PreferencesStorage {
    var localizationVersionCode: Int
}
