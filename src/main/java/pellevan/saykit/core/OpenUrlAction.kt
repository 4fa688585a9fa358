/*
 * Waits for a current activity, then opens the URL with an ACTION_VIEW intent flagged as a new
 * task.
 */
package pellevan.saykit.core

import android.app.Activity
import android.content.Intent
import android.net.Uri

class OpenUrlAction(
    private val owner: MainDispatchDelegate,
    private val url: String,
) {
    suspend operator fun invoke() {
        // Suspends until the provider yields an activity.
        val activity: Activity = awaitValue(owner.dependencies.activityProvider.currentActivity)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity.startActivity(intent)
    }
}
