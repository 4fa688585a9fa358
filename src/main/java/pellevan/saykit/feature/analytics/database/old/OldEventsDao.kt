/*
 * Reads the old queue in order and empties it, for moving its events into the current database.
 */
package pellevan.saykit.feature.analytics.database.old

import androidx.room.Dao
import androidx.room.Query

@Dao
interface OldEventsDao {
    /**
     * Every queued event, oldest first.
     */
    @Query("SELECT * FROM requests ORDER BY ordering ASC")
    suspend fun getAll(): List<OldEventEntity>

    /**
     * Removes every queued row at once.
     */
    @Query("DELETE FROM requests")
    suspend fun deleteAll()
}
