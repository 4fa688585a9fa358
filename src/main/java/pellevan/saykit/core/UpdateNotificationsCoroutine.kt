/*
 * Logs the size of the notification list, then passes the whole list to the notification DAO's
 * update in a single call.
 */
package pellevan.saykit.core

import pellevan.saykit.feature.notification.db.NotificationDao

internal class UpdateNotificationsCoroutine(
    private val component: NotificationStore,
    private val notifications: List<DbNotification>,
) {
    suspend operator fun invoke() {
        writeLog(component.dependencies.getLogger(), "NotificationStorage", "update", """count = ${notifications.size}""")

        val db: NotificationDao = component.dependencies.getNotificationDao()
        // An empty list still logs count = 0 and still reaches update.
        db.update(notifications)
    }
}
