/*
 * Cancels one notification by id while holding the source scheduler's mutex, and only when the
 * source's changes state is true, so the check and the cancel cannot interleave with other holders
 * of that lock.
 */
package pellevan.saykit.core

import kotlinx.coroutines.sync.Mutex

class HideNotificationAction(
    private val source: NotificationScheduler,
    private val target: NotificationScheduler,
    private val notificationId: String,
) {
    suspend fun hide() {
        val mutex: Mutex = source.mutex
        mutex.lock()
        try {
            // A null or false value skips the cancel; if the cast below throws, finally still
            // releases the lock.
            if (source.changes.value == true) {
                LogUtil.log(target.component.settings, "NotificationCenter", "hide", "notificationId = $notificationId")
                (target.component.notificationRepository as NotificationPresenter).cancelNotification(notificationId)
            }
        } finally {
            mutex.unlock()
        }
    }
}
