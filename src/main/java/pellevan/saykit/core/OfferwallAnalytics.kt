package pellevan.saykit.core

/**
 * The offerwall's analytics events.
 */
interface OfferwallAnalytics {
    /**
     * An event whose extra value is tasks_count (the rewards found, as JSON, or "No tasks").
     */
    fun track(type: String, tasks_count: String?)

    /**
     * A failure: the place it happened and its message.
     */
    fun trackError(type: String, service: String, message: String?)
}

/**
 * Sends the offerwall's events through the SDK's event logger: the extra value goes as the
 * event's external item id, an error's place as its purchase token field.
 */
class OfferwallAnalyticsImpl(private val eventLogger: EventLogger) : OfferwallAnalytics {
    override fun track(type: String, tasks_count: String?) {
        // 370: every id at its default, purchase token left out.
        EventLogger.log(eventLogger, type, 0, 0, 0, tasks_count, null, 370)
    }

    override fun trackError(type: String, service: String, message: String?) {
        // 114: every id at its default; the message and the place are kept.
        EventLogger.log(eventLogger, type, 0, 0, 0, message, service, 114)
    }
}
