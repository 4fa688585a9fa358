package pellevan.saykit.core

/**
 * The SDK's key-value preferences.
 */
interface PreferenceStore : ConfigStore
