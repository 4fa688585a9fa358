package pellevan.saykit.core

import android.app.Activity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.ProducerScope
import pellevan.saykit.core.FlowUtils.awaitValue

/**
 * The consent dialog's main-thread work: waits for the game's activity, shows the dialog on it and
 * keeps it up until the popup's flow is done (OK closes the channel, the collector then stops and
 * cancels this work), then dismisses it.
 */
internal class ConsentDialogCoroutine(
    private val owner: UnityConsentPopup,
    private val channel: ProducerScope<Any?>,
    private val title: String,
    private val description: String,
    private val buttonAccept: String,
    private val buttonOk: String,
    private val privacy: String,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val activity = awaitValue((owner.activityProvider as GameActivityTracker).commands) as Activity
        val dialog = owner.createDialog(channel, activity, title, description, buttonAccept, buttonOk, privacy)
        dialog.show()
        try {
            awaitCancellation()
        } finally {
            dialog.dismiss()
        }
    }
}
