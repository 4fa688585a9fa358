/*
 * Shows the billing progress dialog at most once: holding the owner's shared mutex, it builds the
 * dialog on the main context when none exists and records the current duration.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

private class ShowBillingProgressAction(private val owner: BillingProgressDialog) {
    private val mutex = owner.mutex

    suspend operator fun CoroutineScope.invoke() {
        mutex.withLock {
            LogUtil.log(owner.host.logger, "BillingProgressDialog", "show", "Showing dialog")
            if (owner.dialog == null) {
                // A failed creation is logged and leaves dialog null, so the next call tries
                // again.
                owner.dialog = runCatching {
                    withContext(owner.host.coroutineContexts.mainCoroutine.value) {
                        HandleDialogCreate(owner).invoke()
                    }
                }.onFailure {
                    LogUtil.log(owner.host.logger, "BillingProgressDialog", "show", throwable = it)
                }.getOrNull()
                // Recorded even when creation failed.
                owner.duration = owner.host.currentDuration.value
            } else {
                LogUtil.log(owner.host.logger, "BillingProgressDialog", "show", "Dialog is already shown")
            }
        }
    }
}
