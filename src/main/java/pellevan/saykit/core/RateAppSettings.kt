package pellevan.saykit.core

/**
 * The stored rate-app state: whether the popup was already shown.
 */
interface RateAppSettings {
    val rateAppPopupShown: Boolean
}
