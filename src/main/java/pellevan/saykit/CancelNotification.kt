/*
 * Hands one tag to NotificationRemoveLambda, run as a job on the scheduler component's scope.
 */
package pellevan.saykit

import kotlinx.coroutines.launch
import pellevan.saykit.core.NotificationRemoveLambda
import pellevan.saykit.core.NotificationScheduler

internal class CancelNotification(private val tag: String) {
  suspend operator fun invoke() {
    val notificationCenter = SayKit.notificationCenter as NotificationScheduler
    // invoke returns once the job is launched and does not wait for it to finish.
    notificationCenter.component.scope.launch {
      NotificationRemoveLambda(notificationCenter, null, notificationCenter, tag)()
    }
  }
}
