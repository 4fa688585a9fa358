/*
 * Starts PurchaseCleanupCoroutine on the notification scheduler's component scope, passing the
 * same scheduler as both arguments.
 */
package pellevan.saykit

import kotlinx.coroutines.launch
import pellevan.saykit.core.NotificationScheduler
import pellevan.saykit.core.PurchaseCleanupCoroutine

internal class ClearNotifications {
  suspend operator fun invoke() {
    val notificationCenter = SayKit.notificationCenter as NotificationScheduler
    // The caller does not wait for this job to finish.
    notificationCenter.component.scope.launch {
      PurchaseCleanupCoroutine(notificationCenter, notificationCenter).invokeSuspend()
    }
  }
}
