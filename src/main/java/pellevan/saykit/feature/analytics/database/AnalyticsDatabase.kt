package pellevan.saykit.feature.analytics.database

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Room database of the events waiting to be sent. EVENTS is the only table.
 */
@Database(entities = [EventEntity::class], version = 2)
abstract class AnalyticsDatabase : RoomDatabase() {
    abstract fun eventsDao(): EventsDao
}
