package pellevan.saykit.core

import android.app.Dialog
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The update popup's flow: on the main context it waits for the game's activity, makes the
 * dialog (each button click is sent on the flow) and shows it; the dialog is dismissed when the
 * collector stops collecting.
 */
internal class AppUpdatePopupFetcher(
    private val popup: AppUpdatePopup,
    private val title: String,
    private val description: String,
    private val buttonText: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (ProducerScope<Unit>) -> Unit {

    override suspend fun invoke(scope: ProducerScope<Unit>) {
        val main = popup.coroutineContexts.main
        val dialog: Dialog = withContext(main) {
            val activity = popup.dispatcher.currentActivity.filterNotNull().first()
            popup.createDialog(scope, activity, title, description, buttonText).also { it.show() }
        }
        scope.awaitClose {
            // awaitClose's block runs where the channel closes; the dialog is touched on the main thread only.
            val activity = dialog.ownerActivity
            if (activity != null) activity.runOnUiThread { dialog.dismiss() } else dialog.dismiss()
        }
    }
}
