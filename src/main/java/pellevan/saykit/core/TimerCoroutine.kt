/*
 * Syncs stored events with the Timer trigger once per interval while the scope is active; the
 * first sync comes only after one full wait.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.math.roundToLong

/**
 * Syncs the stored events every interval seconds until cancelled.
 */
internal class TimerCoroutine(
    private val interval: Double,
    private val handler: AnalyticsEventsHandler,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            // Seconds to whole milliseconds: 2.5 gives 2500.
            delay((interval * 1000).roundToLong())
            handler.syncEvents(TrackerEventType.Timer)
        }
    }
}
