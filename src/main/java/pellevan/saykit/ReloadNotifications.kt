/*
 * Launches HideAllNotificationsAction on the scheduler component's scope, giving it the scheduler
 * twice; invoke does not wait for it to finish.
 */
package pellevan.saykit

import kotlinx.coroutines.launch
import pellevan.saykit.core.HideAllNotificationsAction
import pellevan.saykit.core.NotificationScheduler

internal class ReloadNotifications {
  suspend operator fun invoke() {
    val notificationCenter = SayKit.notificationCenter as NotificationScheduler
    notificationCenter.component.scope.launch {
      HideAllNotificationsAction(notificationCenter, notificationCenter)()
    }
  }
}
