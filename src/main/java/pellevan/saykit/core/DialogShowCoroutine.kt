/*
 * Keeps a consent dialog on screen across activity changes. It waits for an activity, shows a
 * dialog built by the popup host, waits until the tracker reports no activity, then dismisses the
 * dialog and starts over on the next activity.
 */
package pellevan.saykit.core

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import pellevan.shared.util.checkIsActive

private class DialogShowCoroutine(
    private val host: UnityConsentPopup,
    private val request: ProducerScope<*>,
    private val title: String,
    private val body: String,
    private val buttonLabel: String,
    private val cancelLabel: String,
    private val tag: String,
) {
    suspend fun CoroutineScope.show() {
        // Shows the dialog on each available activity; dismiss failures are ignored.
        while (true) {
            val tracker = host.activityProvider.tracker() as GameActivityTracker
            val activity = tracker.commands.awaitActivity()

            checkIsActive()

            val dialog = host.createDialog(
                request, activity, title, body, buttonLabel, cancelLabel, tag,
            )
            dialog.show()
            // The finally block also runs on cancellation, so a cancelled coroutine still
            // dismisses its dialog.
            try {
                (host.activityProvider.tracker() as GameActivityTracker).commands.first { it == null }
            } finally {
                runCatching { dialog.dismiss() }
            }
        }
    }
}
