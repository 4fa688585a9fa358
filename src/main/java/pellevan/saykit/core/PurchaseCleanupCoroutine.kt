/*
 * Holds the billing owner's mutex across the whole check and clear, so other holders of that mutex
 * wait, and exits early unless changes is exactly true, meaning null and false both skip. The
 * removal runs as NotificationCenter5 on Dispatchers.Default, and only when it reports true does
 * the alarm scheduler run runInScope and disable the system-changes receiver.
 */
package pellevan.saykit.core

import kotlinx.coroutines.withContext

/**
 * Removes all notifications under the lock when the changes flag is set.
 */
internal class PurchaseCleanupCoroutine(
    private val billingOwner: NotificationScheduler,
    private val notificationOwner: NotificationScheduler,
) {
    suspend fun invokeSuspend() {
        val lock = billingOwner.mutex
        lock.lock(null)
        try {
            if (billingOwner.changes.value != true) {
                return
            }
            LogUtil.log(notificationOwner.component.getLogger(), "NotificationCenter", "removeAll", null)
            val store = notificationOwner.component.getTaskRunner() as NotificationStore
            val context = kotlinx.coroutines.Dispatchers.Default
            val block: NotificationCenter5 = NotificationCenter5(store, null)

            val removed = withContext(context, block) as Boolean
            if (removed) {
                (notificationOwner.component.getTimer() as NotificationAlarmScheduler).runInScope()
                (notificationOwner.component.getTimer() as NotificationAlarmScheduler).setSystemChangesReceiverEnabled(false)
            }
        } finally {
            // Unlocking in finally releases the mutex on the early return and when the removal
            // throws.
            lock.unlock(null)
        }
    }
}
