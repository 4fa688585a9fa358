package pellevan.saykit.core

/**
 * The notification center as the SDK and its worker reach it. NotificationScheduler is the
 * implementation.
 */
interface NotificationCenter {
    suspend fun scheduleNotification(requestJson: String)

    suspend fun removeScheduledNotification(notificationId: String)

    suspend fun removeAllScheduledNotifications()

    suspend fun removeDeliveredNotification(notificationId: String)

    suspend fun removeAllDeliveredNotifications()

    /**
     * Handles a wake-up of the worker; a missing action counts as the alarm.
     */
    suspend fun handleAction(action: String?)

    /**
     * Asks for the push token (after the notification permission where the system needs it); the
     * token reaches the game's token callback.
     */
    suspend fun requestToken()
}
