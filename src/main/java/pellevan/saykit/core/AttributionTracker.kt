package pellevan.saykit.core

/**
 * The attribution SDK's start with the app's attribution token (AdjustTracker).
 */
interface AttributionTracker {
    fun initSdk(attributionToken: String)
}
