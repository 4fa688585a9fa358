/*
 * Starts the support page activity from the delegate's current activity, passing the request id
 * and, when given, the extra string as intent extras.
 */
package pellevan.saykit.core

import android.app.Activity
import android.content.Intent
import pellevan.saykit.feature.support_page.SupportPageActivity

internal class OpenSupportPageCoroutine(
    private val delegate: SupportDelegate,
    private val requestId: String,
    private val extra: String?
) {
    suspend fun invoke() {
        val activity: Activity = awaitNonNull(delegate.delegate.activityProvider().currentActivity)

        activity.startActivity(Intent(activity, SupportPageActivity::class.java).apply {
            putExtra("ARG_REQUEST_ID", requestId)
            // When extra is null, the ARG_EXTRA key is left out of the intent rather than stored
            // as a null extra.
            extra?.let {
                putExtra("ARG_EXTRA", it)
            }
        })
    }
}
