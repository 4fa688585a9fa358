package pellevan.saykit.core

/**
 * Sends a named analytics event with its texts: details says what happened, error the message of
 * a failure.
 */
interface EventTracker {
    fun trackEvent(name: String, details: String? = null, error: String? = null)
}
