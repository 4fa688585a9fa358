/*
 * Passes WebView callbacks to the offerwall view model. A finished page moves a page state to the
 * loaded state, and main-frame errors are reported with their trimmed description.
 */
package pellevan.saykit.core

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import pellevan.saykit.feature.offerwall.OfferwallActivity
import pellevan.shared.util.trimOrNullIfBlank

class OfferwallWebViewClient(
    private val activity: OfferwallActivity,
) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        val viewModel = activity.viewModel
        if (viewModel.stateFlow.value is OfferwallPageState) {
            viewModel.logger.logDebug("[OfferwallViewModel][loadSuccess]")
            viewModel.stateFlow.value = OfferwallLoadedState()
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, e: WebResourceError) {
        // Subresource errors are ignored, while a null request is treated like a main-frame error.
        if (request?.isForMainFrame == false) return
        val message = e.description?.toString().trimOrNullIfBlank
        activity.viewModel.reportLoadError(message)
    }
}
