package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.feature.analytics.database.EventEntity

/**
 * Builds one batch of events, within maxBytes, for the handler to send.
 */
internal class SendEventsBatch(
    private val handler: AnalyticsEventsHandler,
    private val events: List<EventEntity>,
    private val maxBytes: Long,
) : suspend (CoroutineScope) -> LoadParams? {
    override suspend fun invoke(scope: CoroutineScope): LoadParams? =
        handler.batchBuilder.buildBatch(events, maxBytes)
}
