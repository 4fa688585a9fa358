package pellevan.saykit.core

/**
 * Kotlin calls of the event logger, each with its own defaults: they end in EventLogger's log and
 * logEvent.
 */

/**
 * An event with up to three numbers and three texts; any event name, kept or dropped by the
 * analytics level.
 */
fun EventLogger.trackEvent(
    name: String,
    value1: Long = 0L,
    value2: Long = 0L,
    value3: Long = 0L,
    extra1: String? = null,
    extra2: String? = null,
    tag: String? = null,
) {
    EventLogger.logEvent(this, name, null, false, null, null, null, value1, value2, value3, extra1, extra2, tag, 62)
}

/**
 * An event with one number and a detail text.
 */
fun EventLogger.track(name: String, value: Int = 0, details: String? = null) {
    EventLogger.log(this, name, value, 0, 0, details, null, 2)
}

/**
 * A category event: the action and label go in the event's two texts.
 */
fun EventLogger.logEvent(category: String, action: String?, label: String?) {
    EventLogger.log(this, category, 0, 0, 0, action, label, 2)
}

/**
 * A request log event at level: the time it took (elapsedTime), the request (data) and the error
 * or answer (errorData).
 */
fun EventsTracker.logEvent(action: String, level: LogLevel, elapsedTime: Long = 0L, data: String?, errorData: String?) {
    EventLogger.logEvent(this, action, level, false, null, null, null, elapsedTime, 0L, 0L, data, errorData, null, 56)
}

/**
 * An event with three whole numbers and two texts, as the game-event trackers send them.
 */
fun EventLogger.log(
    name: String,
    value1: Int = 0,
    value2: Int = 0,
    value3: Int = 0,
    extra1: String? = null,
    extra2: String? = null,
) {
    EventLogger.log(this, name, value1, value2, value3, extra1, extra2, 2)
}
