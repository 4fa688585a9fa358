/*
 * Logs the work run, then hands the scheduler the action stored under ARG_ACTION, or Alarm when
 * that lookup gives null.
 */
package pellevan.saykit.core

import pellevan.saykit.feature.notification.NotificationWorker

internal class NotificationWorkerJob(private val worker: NotificationWorker) {

    suspend fun invokeSuspend() {
        LogUtil.log(worker.getLogger(), "NotificationWorker", "doWork", null)
        val arg = worker.getInputData().k("ARG_ACTION") ?: "Alarm"
        (worker.notificationCenter as NotificationScheduler).onEventReceived(arg)
    }
}
