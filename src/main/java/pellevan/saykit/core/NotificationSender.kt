package pellevan.saykit.core

import kotlin.time.Duration

/**
 * The start's side of the notifications: set up, the reminder, the permission request, the events
 * and the report of the start's length. Only the events are joined (they go to the stats log); the
 * rest waits for the notification part and returns at once.
 */
object NotificationSender {
    fun init() {
    }

    fun sendReminderNotification() {
    }

    suspend fun requestPermission() {
    }

    fun logEvent(name: String, param1: String? = null, param2: String? = null) {
        ServiceLocator.stats.log(name, param1 = param1, param2 = param2)
    }

    suspend fun flush() {
    }

    fun onInitFinished(duration: Duration) {
    }
}
