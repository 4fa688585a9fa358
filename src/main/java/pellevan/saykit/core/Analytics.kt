package pellevan.saykit.core

/**
 * The SDK's analytics events: an event name with an optional message, details text and JSON data.
 */
interface Analytics {
    fun logEvent(name: String, message: String? = null, details: String? = null, data: String? = null)
}
