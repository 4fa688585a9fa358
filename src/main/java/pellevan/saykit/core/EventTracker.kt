package pellevan.saykit.core

/**
 * Sends a named analytics event with its texts: details says what happened, error the message of
 * a failure.
 */
interface EventTracker {
    fun trackEvent(name: String, details: String? = null, error: String? = null)

    companion object {
        /** The SDK's own events that no tracker instance sends: through the ServiceLocator's event logger. */
        fun log(name: String, fields: EventFields.() -> Unit) = ServiceLocator.eventLogger.value.log(name, fields)
    }
}
