/*
 * Room entity for one notification: its display text, deeplink and icon, the trigger kind with its
 * JSON settings, and the last and next trigger times that the DAO queries filter and sort on.
 */
package pellevan.saykit.feature.notification.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import pellevan.saykit.core.ImpressionPeriod

@Keep
@Entity(tableName = "notifications")
internal data class Notification(
    @PrimaryKey
    val id: String,
    val title: String,
    val message: String?,
    val deeplink: String?,
    val icon: String?,
    val isRecurring: Boolean,
    val triggerType: ImpressionPeriod,
    val triggerJson: String,
    val addedAt: Long,
    val lastTriggerTime: Long?,
    val nextTriggerTime: Long?,
) {
    companion object {
        /**
         * Copies every field and replaces only nextTriggerTime, the same result as
         * copy(nextTriggerTime = ...). Passing null makes the row fall outside the DAO's
         * time-window queries.
         */
        fun withNextTriggerTime(notification: Notification, nextTriggerTime: Long?): Notification {
            return with(notification) {
                Notification(
                    id = id,
                    title = title,
                    message = message,
                    deeplink = deeplink,
                    icon = icon,
                    isRecurring = isRecurring,
                    triggerType = triggerType,
                    triggerJson = triggerJson,
                    addedAt = addedAt,
                    lastTriggerTime = lastTriggerTime,
                    nextTriggerTime = nextTriggerTime
                )
            }
        }
    }
}
