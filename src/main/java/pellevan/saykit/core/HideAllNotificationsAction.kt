/*
 * Hides all notifications while holding the scheduler's mutex, but only when scheduler.changes is
 * true. It logs first, then runs HideAllNotifications on the IO dispatcher.
 */
package pellevan.saykit.core

import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class HideAllNotificationsAction(
    private val scheduler: NotificationScheduler,
    private val owner: NotificationScheduler
) {
    suspend operator fun invoke() {
        scheduler.mutex.withLock {
            if (scheduler.changes.value == true) {
                LogUtil.log(owner.component.logger, "NotificationCenter", "hideAll", null)
                // The cast throws ClassCastException if the repository is not a
                // NotificationPresenter.
                val center = owner.component.notificationRepository as NotificationPresenter
                withContext(kotlinx.coroutines.Dispatchers.IO) {
                    HideAllNotifications(this, center).hideAll()
                }
            }
        }
    }
}
