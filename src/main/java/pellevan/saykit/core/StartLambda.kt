/*
 * Triggers an event sync on the handler with the Start tracker event type.
 */
package pellevan.saykit.core

internal class StartLambda(
    private val state: AnalyticsEventsHandler,
) {
    suspend operator fun invoke() {
        state.syncEvents(TrackerEventType.Start)
    }
}
