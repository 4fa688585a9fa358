package pellevan.saykit.feature.analytics.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One stored analytics event: the encrypted event JSON and the time it was stored. An id of 0 lets
 * the database assign the next one on insert.
 */
@Entity(tableName = "EVENTS", indices = [Index(value = ["created"], name = "index_created")])
data class EventEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "body") val body: ByteArray,
    @ColumnInfo(name = "created") val timestamp: Long,
)
