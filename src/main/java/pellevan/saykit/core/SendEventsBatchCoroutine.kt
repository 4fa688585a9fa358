/*
 * A coroutine block that syncs the batcher's events. It tags the sync FullEventsBatchSent when
 * fullBatch is true and EventsBatchSent otherwise, and does not use the scope.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

internal class SendEventsBatchCoroutine(
    val batcher: AnalyticsEventsHandler,
    val fullBatch: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        batcher.syncEvents(
            if (fullBatch) TrackerEventType.FullEventsBatchSent
            else TrackerEventType.EventsBatchSent
        )
    }
}
