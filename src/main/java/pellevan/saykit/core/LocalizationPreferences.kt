package pellevan.saykit.core

/**
 * The app version code whose localization files are on disk; a new version clears them once.
 */
interface LocalizationPreferences {
    var localizationVersionCode: Int
}
