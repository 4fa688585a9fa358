/*
 * Declares the Room queries on EVENTS: inserts, lookups by id, piecewise body reads, newest-first
 * lists, and deletes by row, by id or by age. Every method suspends, so it must be called from a
 * coroutine.
 */
package pellevan.saykit.feature.analytics.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pellevan.saykit.core.NoBodyEvent

/**
 * Reads and writes the EVENTS table. "Latest" queries return the newest events first, by created.
 */
@Dao
interface EventsDao {
    @Insert
    suspend fun insertEvent(event: EventEntity)

    /**
     * Rows whose id is already stored are skipped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(events: List<EventEntity>)

    /**
     * Rows are matched by primary key only, and the returned count covers just the rows that still
     * existed.
     */
    @Delete
    suspend fun deleteEvents(events: List<EventEntity>): Int

    @Query("SELECT COUNT(*) FROM EVENTS")
    suspend fun getEventsCount(): Int

    @Query("SELECT * FROM EVENTS WHERE id = :id")
    suspend fun getEventById(id: Int): EventEntity?

    @Query("SELECT length(body) FROM EVENTS WHERE id = :id")
    suspend fun getEventBodySize(id: Int): Long

    /**
     * SQLite's substr counts blob bytes from 1, so offset 1 with length 4 on a 10-byte body gives
     * bytes 1 to 4, and offset 9 gives the last 2.
     */
    @Query("SELECT substr(body, :offset, :length) FROM EVENTS WHERE id = :id")
    suspend fun getEventBodyChunk(id: Int, offset: Long, length: Long): ByteArray

    /**
     * Reads only id and created, so the body blob is not loaded.
     */
    @Query("SELECT id, created FROM EVENTS WHERE id = :id")
    suspend fun getNoBodyEvent(id: Int): NoBodyEvent?

    @Query("SELECT id FROM EVENTS ORDER BY created DESC LIMIT :limit")
    suspend fun getLatestEventIds(limit: Int): List<Int>

    @Query("SELECT * FROM EVENTS ORDER BY created DESC LIMIT :limit")
    suspend fun getLatestEvents(limit: Int): List<EventEntity>

    /**
     * Excluded ids drop out before the limit applies: newest ids 5, 4, 3 with excludeIds [5] and
     * limit 2 give [4, 3].
     */
    @Query("SELECT id FROM EVENTS WHERE id NOT IN (:excludeIds) ORDER BY created DESC LIMIT :limit")
    suspend fun getLatestEventIdsWithExclusions(limit: Int, excludeIds: List<Int>): List<Int>

    @Query("SELECT * FROM EVENTS WHERE id NOT IN (:excludeIds) ORDER BY created DESC LIMIT :limit")
    suspend fun getLatestEventsWithExclusions(limit: Int, excludeIds: List<Int>): List<EventEntity>

    /**
     * Keeps the newest count rows; returns how many were deleted.
     */
    @Query("DELETE FROM EVENTS WHERE id NOT IN (SELECT id FROM EVENTS ORDER BY created DESC LIMIT :count)")
    suspend fun deleteEventsExceptNewest(count: Int): Int

    @Query("DELETE FROM EVENTS WHERE id IN (:eventIds)")
    suspend fun deleteEventsById(eventIds: List<Int>): Int
}
