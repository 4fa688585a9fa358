/*
 * Shows a billing progress dialog that cannot be dismissed by the user, drawn over the activity
 * from the host's activity provider. show suspends until an activity is available, then builds,
 * shows and returns the dialog so the caller can close it later. A cancel is passed through the
 * companion to the host's coroutine scope.
 */
package pellevan.saykit.core

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import kotlinx.coroutines.launch
import pellevan.saykit.R

class BillingProgressDialog(
    private val host: BillingDialogHost
) {

    suspend fun show(): Dialog {
        // The dialog needs an activity context, so building it waits here until awaitActivity
        // yields one.
        val activity = awaitActivity(host.dependencies.activityProvider.commands)
        return Dialog(activity, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog).also { dialog ->
            dialog.setContentView(R.layout.sk_dialog_billing_progress)
            // A transparent window background lets the layout draw its own shape instead of the
            // theme's frame.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Back presses and outside touches do not cancel the dialog, but the listener below
            // still runs if cancel is called in code.
            dialog.setCancelable(false)
            dialog.setOnCancelListener { dialog ->
                onDialogCancel(host, dialog)
            }
            dialog.show()
        }
    }

    companion object {
        fun onDialogCancel(host: BillingDialogHost, di: DialogInterface) {
            // billingDialogCanceled is suspending, so it is launched on the host scope and the
            // listener returns without waiting for it.
            host.dependencies.scope.launch { billingDialogCanceled(host, di) }
        }
    }
}
