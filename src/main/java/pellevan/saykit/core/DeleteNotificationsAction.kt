/*
 * Logs how many ids are being removed, deletes them through the notification DAO, and returns true
 * only if some row was deleted.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

class DeleteNotificationsAction(
    private val owner: NotificationStore,
    private val ids: Collection<String>,
) {
    suspend fun run(scope: CoroutineScope): Boolean {
        owner.delegate.logger.log("NotificationStorage", "remove", "count = ${ids.size}")

        return owner.delegate.notificationDao.delete(ids) > 0
    }
}
