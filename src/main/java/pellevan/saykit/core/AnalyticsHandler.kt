package pellevan.saykit.core

/**
 * Decides when stored events are sent. AnalyticsEventsHandler is the implementation.
 */
interface AnalyticsHandler {
    suspend fun handleEvents(trigger: TrackerEventType)
}
