package pellevan.saykit.core

import kotlin.time.Duration

/**
 * The start's side of the notifications: set up, the reminder, the permission request, the events
 * and the report of the start's length. The events (to the stats log) and the permission request
 * are joined; the rest returns at once.
 */
object NotificationSender {
    fun init() {
    }

    fun sendReminderNotification() {
    }

    /** Asks for the notification permission (where the system needs it), then the push token. */
    suspend fun requestPermission() = NotificationTokenManager.requestNotificationPermission()

    fun logEvent(name: String, param1: String? = null, param2: String? = null) {
        ServiceLocator.stats.log(name, param1 = param1, param2 = param2)
    }

    suspend fun flush() {
    }

    fun onInitFinished(duration: Duration) {
    }
}
