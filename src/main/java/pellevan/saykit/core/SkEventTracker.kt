package pellevan.saykit.core

/**
 * The SDK's own events (sk_exception and the like) to the event logger, the message as the
 * event's first text, as GameEventTracker sends its error reports.
 */
internal object SkEventTracker {
    fun track(type: String, message: String?) = ServiceLocator.eventLogger.value.log(type, extra1 = message)
}
