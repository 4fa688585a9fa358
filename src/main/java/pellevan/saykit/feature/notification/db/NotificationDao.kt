/*
 * Room data access for the notifications table. It covers lookups by id, range queries over the
 * next trigger time, inserts that replace any row with the same id, bulk trigger-time updates and
 * deletes by id.
 */
package pellevan.saykit.feature.notification.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import pellevan.saykit.feature.notification.model.Notification

@Dao
internal interface NotificationDao {
    @Query("SELECT * FROM notifications")
    suspend fun queryAll(): List<Notification>

    @Query("SELECT * FROM notifications WHERE id = :id")
    suspend fun query(id: String): Notification?

    @Query("SELECT * FROM notifications WHERE nextTriggerTime < :time ORDER BY nextTriggerTime ASC")
    suspend fun queryWithNextTriggerTime(time: Long): List<Notification>

    /**
     * Half-open window from <= nextTriggerTime < to, earliest first. Rows whose nextTriggerTime is
     * NULL never match these comparisons.
     */
    @Query("SELECT * FROM notifications WHERE nextTriggerTime < :to AND nextTriggerTime >= :from ORDER BY nextTriggerTime ASC")
    suspend fun queryWithNextTriggerTime(from: Long, to: Long): List<Notification>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(notification: Notification)

    @Update
    suspend fun update(notification: Notification)

    @Update
    suspend fun update(notifications: Collection<Notification>)

    /**
     * Writes the same pair of times to every listed id in one statement. A null nextTriggerTime
     * clears that column.
     */
    @Query("UPDATE notifications SET lastTriggerTime = :lastTriggerTime, nextTriggerTime = :nextTriggerTime WHERE id IN (:ids)")
    suspend fun updateTriggerTime(ids: Collection<String>, lastTriggerTime: Long, nextTriggerTime: Long?)

    @Query("DELETE FROM notifications WHERE id = :id")
    suspend fun delete(id: String): Int

    /**
     * In SQLite an ascending sort puts NULL first, so a row with no next trigger time is returned
     * ahead of scheduled ones. Returns null on an empty table.
     */
    @Query("SELECT id FROM notifications ORDER BY nextTriggerTime ASC LIMIT 1")
    suspend fun getFirstId(): String?

    @Query("DELETE FROM notifications WHERE id IN (:ids)")
    suspend fun delete(ids: Collection<String>): Int

    @Query("DELETE FROM notifications")
    suspend fun deleteAll(): Int
}
