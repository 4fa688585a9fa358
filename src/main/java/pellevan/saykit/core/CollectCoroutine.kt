/*
 * Collects the context's event source until it ends, handing each event to an
 * AnalyticsTimerEmitter.
 */
package pellevan.saykit.core

internal class CollectCoroutine(
    private val appContext: AnalyticsEventsHandler
) {
    suspend fun collectEvents(): Unit =
        appContext.context.eventSource.events.collect(
            AnalyticsTimerEmitter(appContext)
        )

}
