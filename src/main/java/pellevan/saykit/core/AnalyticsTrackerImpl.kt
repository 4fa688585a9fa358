package pellevan.saykit.core

/**
 * The banner code's analytics events, sent through the ad code's event sink (AdEventTracker): the
 * event's numbers go to param1..param3 and its texts to extra and extra2. isEnabled tells whether
 * an event of a level is sent at the analytics level in force (a lower value is more important).
 */
class AnalyticsTrackerImpl(
    private val tracker: AdEventTracker,
    private val analyticLevel: () -> LogLevel,
) {
    fun isEnabled(name: String, level: LogLevel): Boolean = level.value <= analyticLevel().value

    fun track(name: String, value: Long = 0L, data: String? = null, extra: String? = null) {
        tracker.track(name, param1 = value, extra = data, extra2 = extra)
    }

    fun sendEvent(name: String, value: Long = 0L, data: String? = null, extra: String? = null) = track(name, value, data, extra)

    fun logEvent(
        name: String,
        status: Long = 0L,
        duration: Long = 0L,
        waitDuration: Long = 0L,
        data: String? = null,
        info: String? = null,
    ) {
        tracker.track(name, status, duration, waitDuration, data, info)
    }

    /** An error event: the message and where it came from. */
    fun log(name: String, message: String? = null, source: String? = null) {
        tracker.track(name, extra = message, extra2 = source)
    }

    fun trackEvent(name: String, error: String? = null) {
        tracker.track(name, extra = error)
    }
}
