/*
 * Maps each emitted offerwall state to view visibility. Loading shows the progress and content
 * views, hides the web view and starts loading the state's URL. Content hides every view except
 * the activity's web view, and Error shows only the error view.
 */
package pellevan.saykit.core

import android.view.View
import android.webkit.WebView
import kotlinx.coroutines.flow.FlowCollector
import pellevan.saykit.feature.offerwall.OfferwallActivity

/**
 * Switches the offerwall views for each state.
 */
class OfferwallViewStateCollector(
    private val progressView: View,
    private val contentView: View,
    private val errorView: View,
    private val activity: OfferwallActivity,
): FlowCollector<OfferwallState> {
    override suspend fun emit(value: OfferwallState) {
        when (value) {
            is Loading -> {
                progressView.visibility = View.VISIBLE
                contentView.visibility = View.VISIBLE
                errorView.visibility = View.GONE
                activity.webView.visibility = View.GONE
                // The page loads while the web view is hidden, and it becomes visible only when a
                // Content state is emitted.
                activity.webView.loadUrl(value.url)
            }
            is Content -> {
                progressView.visibility = View.GONE
                contentView.visibility = View.GONE
                errorView.visibility = View.GONE
                activity.webView.visibility = View.VISIBLE
            }
            is Error -> {
                progressView.visibility = View.GONE
                contentView.visibility = View.GONE
                errorView.visibility = View.VISIBLE
                activity.webView.visibility = View.GONE
            }
        }
    }
}
