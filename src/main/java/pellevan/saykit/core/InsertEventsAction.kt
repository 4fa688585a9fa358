/*
 * Inserts a batch of analytics event entities into the analytics database with one insertAll call
 * on its events DAO.
 */
package pellevan.saykit.core

import pellevan.saykit.feature.analytics.database.EventEntity

internal class InsertEventsAction(
    private val owner: AnalyticsDatabaseMigrator,
    private val events: ArrayList<EventEntity>,
) {
    suspend fun run() {
        owner.delegate.analyticsDatabase.eventsDao().insertAll(events)
    }
}
