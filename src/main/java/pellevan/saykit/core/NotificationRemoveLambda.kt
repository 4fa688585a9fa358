package pellevan.saykit.core

import kotlinx.coroutines.sync.withLock

/**
 * Removes one scheduled notification by id, under the center's lock and only while local
 * notifications are on. When a row was removed, the alarm is set again for what is left.
 */
internal class NotificationRemoveLambda(
    private val owner: NotificationScheduler,
    @Suppress("UNUSED_PARAMETER") unused: Any?,
    private val center: NotificationScheduler,
    private val notificationId: String,
) {
    suspend operator fun invoke() {
        owner.mutex.withLock {
            if (owner.changes.value == true) {
                LogUtil.log(center.component.logger, "NotificationCenter", "remove", "notificationId = $notificationId")
                if (center.component.notificationStore.remove(notificationId)) {
                    center.rescheduleNotifications(center.component.currentDuration.value.inWholeMilliseconds)
                }
            }
        }
    }
}
