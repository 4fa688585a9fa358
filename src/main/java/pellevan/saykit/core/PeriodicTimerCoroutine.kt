/*
 * Requests an analytics sync of type Timer once per interval until its scope is cancelled.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.time.DurationUnit
import kotlin.time.toDuration

private class PeriodicTimerCoroutine(
    private val intervalSeconds: Double,
    private val timer: AnalyticsEventsHandler,
) {
    suspend fun CoroutineScope.runTimer() {
        while (isActive) {
            // The delay comes first, so with 30.0 the syncs run at 30 s, 60 s and so on.
            delay(intervalSeconds.toDuration(DurationUnit.SECONDS))
            timer.syncEvents(TrackerEventType.Timer)
        }
    }
}
