package pellevan.saykit.core

import android.content.Intent

/**
 * The notification center's work when the game is opened from one of its notifications: what is
 * due is shown and the alarm is set for the next one, as when the alarm fires.
 */
internal class NotificationStartCoroutine(private val scheduler: NotificationScheduler) {
    suspend fun run() {
        scheduler.onEventReceived("Notification")
    }
}

/** SayKit's name for handling an intent that a notification opened. */
internal suspend fun NotificationCenter.onNotificationOpened(notify: Boolean, intent: Intent) =
    NotificationDeepLinkCoroutine(notify, intent).run()
