/*
 * Hides the billing progress dialog kept in a shared holder. The work runs under the holder's
 * mutex, so hides done through that mutex don't interleave. When asked to, it first waits until
 * the dialog has been up for the holder's minimum time. It then dismisses the dialog on the main
 * context and clears the reference.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class BillingDialogHider(
    private val holder: BillingProgressHolder,
    private val withMinDelay: Boolean,
) {
    /**
     * The mutex is held through the optional delay and the dismissal, so other users of the same
     * mutex wait for the whole hide.
     */
    suspend fun hide(scope: CoroutineScope) {
        holder.mutex.withLock {
            LogUtil.log(
                holder.app.logger, "BillingProgressDialog", "hide", "Hiding dialog",
            )
            if (holder.dialog == null) {
                LogUtil.log(
                    holder.app.logger, "BillingProgressDialog", "hide", "No dialog to hide",
                )
                return
            }
            if (withMinDelay) {
                // Keep the dialog visible for at least the minimum duration since it was shown
                val remaining = (holder.startedAt + holder.minDelayMillis - System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS))
                    .coerceIn(0L.toDuration(DurationUnit.MILLISECONDS), holder.minDelayMillis)
                // Example: with a 500 ms minimum and the dialog shown 200 ms ago, the wait is 300
                // ms. If it was shown 800 ms ago, the negative difference is clamped to zero and
                // there is no wait.
                delay(remaining)
            }
            withContext(holder.app.coroutineContexts.main) {
                DismissProgressDialogAction(holder, "hide")()
            }
            // The reference is cleared only after dismissal, so a second call waiting on the mutex
            // finds null and returns early.
            holder.dialog = null
        }
    }
}
