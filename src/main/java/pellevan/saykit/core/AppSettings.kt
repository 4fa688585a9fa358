package pellevan.saykit.core

/**
 * The app's settings: in test mode the ad networks serve test ads to this device.
 */
interface AppSettings {
    val isTestMode: Boolean
}
