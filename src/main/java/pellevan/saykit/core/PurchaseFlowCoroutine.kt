/*
 * A coroutine block that, under the scheduler's mutex, records a single boolean into
 * NotificationScheduler.changes. When that value is false it shuts down notification work in
 * order. It runs the alarm scheduler's runInScope and disables the system changes receiver. It
 * then suspends to clear stored jobs on the task runner's context, and finally to hide all
 * notifications on the repository's dispatcher.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class PurchaseFlowCoroutine(
    val scheduler: NotificationScheduler,
    val changesValue: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Holding the mutex across both the null check and the emit stops two concurrent calls
        // from both seeing null and both emitting.
        scheduler.mutex.withLock {
            // Only the first value is applied
            if (scheduler.changes.value != null) {
                return@withLock
            }
            scheduler.changes.emit(changesValue)

            if (!changesValue) {
                (scheduler.component.getTimer() as NotificationAlarmScheduler).runInScope()
                (scheduler.component.getTimer() as NotificationAlarmScheduler).setSystemChangesReceiverEnabled(false)

                // Remove persistent jobs
                val taskRunner = scheduler.component.getTaskRunner() as TaskRunnerImpl
                withContext(
                    (taskRunner.dependencies.getCoroutineContexts() as CoroutineContextHolder2).context.value,
                    ClearStoredJobs(taskRunner, null)
                )

                // Hide all system notifications
                val notificationRepository =
                    scheduler.component.getNotificationRepository() as NotificationRepositoryImpl
                withContext(
                    (notificationRepository.dependencies.getCoroutineContexts() as CoroutineContextHolder2).dispatcher.value,
                    HideAllNotifications(notificationRepository, null)
                )
            }
        }
    }
}
