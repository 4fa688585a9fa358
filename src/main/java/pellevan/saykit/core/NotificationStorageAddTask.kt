/*
 * Logs a notification's id under the NotificationStorage component, then inserts the notification
 * through the store's DAO.
 */
package pellevan.saykit.core

import pellevan.saykit.feature.notification.model.Notification

internal class NotificationStorageAddTask(
    storage: NotificationStore,
    notification: Notification
) {
    private val storage = storage
    private val notification = notification

    suspend operator fun invoke() {
        storage.component.logger.log(
            componentTag = "NotificationStorage",
            messageTag = "add",
            message = "notificationId = ${notification.id}",
        )

        // Logging runs first, so the id is logged even if this insert fails.
        storage.component.notificationDao.insert(notification)
    }
}
