/*
 * Runs AddNotificationAction for one tag as a job on the scheduler component's scope, so the
 * caller returns before that job completes.
 */
package pellevan.saykit

import kotlinx.coroutines.launch
import pellevan.saykit.core.AddNotificationAction
import pellevan.saykit.core.NotificationScheduler

internal class ScheduleNotification(private val tag: String) {
  suspend operator fun invoke() {
    val notificationCenter = SayKit.notificationCenter as NotificationScheduler
    notificationCenter.component.scope.launch {
      AddNotificationAction(notificationCenter, notificationCenter, tag).run()
    }
  }
}
