/*
 * Logs the call, then returns the notification DAO's queryAll result.
 */
package pellevan.saykit.core

internal suspend fun NotificationStore.getAll(): List<NotificationEntity> {
    LogUtil.log(environment.logger(), "NotificationStorage", "getAll", null)
    return environment.notificationDao().queryAll()
}
