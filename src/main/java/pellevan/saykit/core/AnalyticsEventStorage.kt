package pellevan.saykit.core

import pellevan.saykit.feature.analytics.database.EventEntity

/**
 * The stored events as the events handler sees them: a batch to send, how many there are, and
 * removal once sent.
 */
interface AnalyticsEventStorage : Repository {
    /**
     * The newest count events, leaving out the ids in excludedIds.
     */
    suspend fun getEvents(excludedIds: List<Int>, count: Int): List<EventEntity>

    suspend fun getEventsCount(): Int

    suspend fun removeEvents(eventIds: List<Int>): Boolean

    fun logError(message: String, throwable: Throwable)
}
