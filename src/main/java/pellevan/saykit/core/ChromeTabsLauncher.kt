/*
 * Opens a URL in a Custom Tab on an activity from the activity provider; if the launch throws, it
 * logs, sends analytics, reports the error and opens the URL with the browser launcher instead.
 */
package pellevan.saykit.core

import android.app.Activity
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import pellevan.saykit.util.SayKitThrowable

internal class ChromeTabsLauncher(delegate: ChromeTabsDependencies) :
    ChromeTabs,
    ChromeTabsDependencies by delegate
{
    suspend fun openUrl(url: String) {
        val tag = "[ChromeTabs][open] url=$url"

        logger.logDebug(tag)

        // Suspends until the provider yields an activity.
        val activity: Activity = activityProvider.commands.awaitFirst()

        val uri = Uri.parse(url)
        try {
            CustomTabsIntent.Builder().build().launchUrl(activity, uri)
            // Returning here skips the browser fallback below.
            return
        } catch (e: Throwable) {
            logger.logException(tag, e)
            analytics.log(
                type = "sk_exception",
                message = tag,
                details = e.message,
            )
            errorReporter.reportException(SayKitThrowable(e, tag))
        }

        // Custom tabs failed, fall back to the browser launcher
        browserLauncher.open(url)
    }
}
