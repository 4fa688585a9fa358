package pellevan.saykit.feature.analytics.database.old

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A queued event of the old analytics storage. The body holds the stored event the way the
 * current EVENTS table does; batching and priority are not carried over.
 */
@Entity(tableName = "requests")
data class OldEventEntity(
    @PrimaryKey @ColumnInfo(name = "ordering") val ordering: Long?,
    @ColumnInfo(name = "body") val body: ByteArray?,
    @ColumnInfo(name = "batching") val batching: String?,
    @ColumnInfo(name = "priority") val priority: Int?,
)
