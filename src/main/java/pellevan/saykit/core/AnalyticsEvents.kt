package pellevan.saykit.core

/**
 * The SDK's analytics events: an event name with an optional message, details text and JSON data.
 */
interface AnalyticsEvents {
    fun logEvent(name: String, message: String? = null, details: String? = null, data: String? = null)

    /**
     * The same event as logEvent, under the name some callers use.
     */
    fun trackEvent(name: String, message: String? = null, details: String? = null) = logEvent(name, message, details)
}
