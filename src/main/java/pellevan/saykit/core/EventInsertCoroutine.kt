/*
 * Inserts one event entity through the storage's DAO, suspending until the insert returns.
 */
package pellevan.saykit.core

import pellevan.saykit.feature.analytics.database.EventEntity

class EventInsertCoroutine(val repository: AnalyticsStorage, val entity: EventEntity) {
    suspend operator fun invoke() {
        repository.eventsDao.insertEvent(entity)
    }
}
