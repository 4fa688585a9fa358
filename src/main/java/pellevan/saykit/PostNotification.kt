/*
 * Launches HideNotificationAction for the given tag on the scheduler component's scope and calls
 * hide without awaiting it.
 */
package pellevan.saykit

import kotlinx.coroutines.launch
import pellevan.saykit.core.HideNotificationAction
import pellevan.saykit.core.NotificationScheduler

internal class PostNotification(private val tag: String) {
  suspend operator fun invoke() {
    // The cast throws if notificationCenter is another type.
    val notificationCenter = SayKit.notificationCenter as NotificationScheduler
    notificationCenter.component.scope.launch {
      HideNotificationAction(notificationCenter, notificationCenter, tag).hide()
    }
  }
}
