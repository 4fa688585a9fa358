package pellevan.saykit.core

/**
 * Logs the call with no detail text before querying the DAO.
 */
internal suspend fun NotificationStore.getAll(): List<NotificationEntity> {
    Logger3.log(environment.logger(), "NotificationStorage", "getAll", null)
    return environment.notificationDao().queryAll()
}
