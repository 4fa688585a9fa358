/*
 * Handles a cancelled billing progress dialog: it logs the cancel, then, while holding the owner's
 * state lock, clears owner.dialog.
 */
package pellevan.saykit.core

import android.content.DialogInterface
import kotlinx.coroutines.sync.withLock

internal class BillingDialogCanceledCoroutine(
    private val owner: ProgressDialogPresenter,
    private val canceledDialog: DialogInterface
) {
    suspend fun invokeSuspend() {
        owner.activity.getLogger().log(
            "BillingProgressDialog",
            "onDialogCanceled",
            "Dialog has been canceled"
        )
        owner.state.withLock {
            // The identity check means a cancel from an older dialog cannot clear a newer dialog
            // that has replaced it.
            if (canceledDialog === owner.dialog) {
                owner.dialog = null
            }
        }
    }
}
