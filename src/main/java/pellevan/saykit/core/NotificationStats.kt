package pellevan.saykit.core

/**
 * Reports the notification settings at the start.
 */
interface NotificationStats {
    suspend fun reportStart()
}
