package pellevan.saykit.core

import android.app.Dialog
import android.content.DialogInterface
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import pellevan.shared.platform.CurrentDuration

/**
 * The restore's progress dialog on the game's activity (BillingProgressDialog makes it): shown
 * once however often it is asked for, and kept on screen at least minDelay when hidden with the
 * minimum delay.
 */
class BillingDialogHost(val dependencies: Dependencies) : RestoreScope {
    interface Dependencies {
        val logger: Logger
        val scope: CoroutineScope
        val coroutineContexts: CoroutineContexts2
        val currentDuration: CurrentDuration
        val activityProvider: ActivitySource
    }

    /** The game's activities, null while there is none. */
    interface ActivitySource {
        val commands: Flow<*>
    }

    val mutex = Mutex()
    var dialog: Dialog? = null
    var shownAt: Duration = Duration.ZERO
    val minDelay: Duration = 500.milliseconds

    override val coroutineContexts: CoroutineContexts2 get() = dependencies.coroutineContexts

    override suspend fun showDialog() {
        mutex.withLock {
            LogUtil.log(dependencies.logger, "BillingProgressDialog", "show", "Showing dialog")
            if (dialog != null) {
                LogUtil.log(dependencies.logger, "BillingProgressDialog", "show", "Dialog is already shown")
                return
            }
            // A failure (no activity to show on) is logged and leaves no dialog.
            dialog = runCatching {
                withContext((coroutineContexts as CoroutineContextHolder2).main) { BillingProgressDialog(this@BillingDialogHost).show() }
            }.onFailure {
                dependencies.logger.logError("BillingProgressDialog", "show", throwable = it)
            }.getOrNull()
            shownAt = dependencies.currentDuration.getValue()
        }
    }

    override suspend fun hide(withMinDelay: Boolean) {
        mutex.withLock {
            LogUtil.log(dependencies.logger, "BillingProgressDialog", "hide", "Hiding dialog")
            val shown = dialog ?: return
            if (withMinDelay) {
                delay((shownAt + minDelay - dependencies.currentDuration.getValue()).coerceIn(Duration.ZERO, minDelay))
            }
            withContext((coroutineContexts as CoroutineContextHolder2).main) {
                runCatching { shown.dismiss() }.onFailure {
                    dependencies.logger.logError("BillingProgressDialog", "hide", throwable = it)
                }
            }
            dialog = null
        }
    }
}

/** The player cancelled the dialog: it is forgotten unless a newer one is shown meanwhile. */
suspend fun billingDialogCanceled(host: BillingDialogHost, canceledDialog: DialogInterface) {
    LogUtil.log(host.dependencies.logger, "BillingProgressDialog", "onDialogCanceled", "Dialog has been canceled")
    host.mutex.withLock {
        if (canceledDialog === host.dialog) {
            host.dialog = null
        }
    }
}
