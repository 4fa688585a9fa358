package pellevan.saykit.feature.analytics.database.old

import androidx.room.Database
import androidx.room.RoomDatabase
import pellevan.saykit.feature.analytics.database.AnalyticsDatabase
import pellevan.saykit.feature.analytics.database.EventEntity

/**
 * The analytics storage of earlier versions, kept only to move its events into the current
 * database.
 */
@Database(entities = [OldEventEntity::class], version = 1)
abstract class OldAnalyticsDatabase : RoomDatabase() {
    abstract fun eventsDao(): OldEventsDao

    /**
     * Copies every queued event with a body into the EVENTS table of database, in queue order, then
     * empties the old queue, so a second run moves nothing twice. The queue position stands in for
     * the creation time, which the old table did not keep.
     */
    suspend fun migrateLegacyEventsTo(database: AnalyticsDatabase) {
        val events = eventsDao().getAll().mapNotNull { old ->
            old.body?.let { EventEntity(body = it, timestamp = old.ordering ?: 0L) }
        }
        database.eventsDao().insertAll(events)
        eventsDao().deleteAll()
    }
}
