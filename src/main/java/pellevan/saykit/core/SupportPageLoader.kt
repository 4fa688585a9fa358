/*
 * Sets the support page's loading state, then loads the first non-null URL from the view model
 * into the web view.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import pellevan.saykit.feature.support_page.SupportPageActivity

class SupportPageLoader(
    private val activity: SupportPageActivity,
) {
    suspend fun load() {
        activity.binding.progressBar.visibility = android.view.View.VISIBLE
        activity.binding.reloadButton.visibility = android.view.View.GONE
        activity.binding.supportWebView.visibility = android.view.View.VISIBLE

        // Suspends here, skipping nulls, while the progress bar stays visible.
        val url = activity.viewModel.requestFlow.filterNotNull().first()

        activity.binding.supportWebView.loadUrl(url)
    }
}
