/*
 * Shows a non-cancelable loader dialog over the current activity and dismisses it when no activity
 * is current. It then loops to show the dialog again on the next activity, so the loop ends only
 * through an exception such as cancellation.
 */
package pellevan.saykit.core

import android.app.Dialog
import android.view.LayoutInflater
import androidx.core.view.WindowCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import pellevan.saykit.R
import pellevan.shared.util.checkIsActive

class LoaderDialogAction(private val owner: LoaderPopupImpl) {
    suspend fun run(scope: CoroutineScope) {
        while (true) {
            val activity = awaitActivity(owner.delegate.activityProvider.currentActivity)

            // Stops before inflating if the coroutine was cancelled while waiting for an activity.
            checkIsActive()
            val view = LayoutInflater.from(activity).inflate(R.layout.sk_loader, null)

            val dialog = Dialog(activity, R.style.sk_loader)
            dialog.setCancelable(false)
            dialog.setContentView(view)
            val window = dialog.window!!
            WindowUtils.setDisplayCutoutMode(window)
            // Lets the dialog content draw behind the system bars.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            dialog.show()

            try {
                // Suspends until no activity is current; the finally block dismisses even on
                // cancellation and ignores dismiss errors.
                owner.delegate.activityProvider.currentActivity.first { it == null }
            } finally {
                try {
                    dialog.dismiss()
                } catch (ignored: Throwable) {
                }
            }
        }
    }
}
