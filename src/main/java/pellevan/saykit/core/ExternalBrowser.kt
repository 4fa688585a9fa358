package pellevan.saykit.core

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens links in whatever app the system picks for them (the browser, or Play for Play links).
 */
class ExternalBrowser(private val context: Context) : BrowserLauncher {
    /**
     * Started as a new task, since the context need not be an activity.
     */
    fun open(url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
