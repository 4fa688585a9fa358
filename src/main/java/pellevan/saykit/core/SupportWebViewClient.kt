/*
 * Drives the support page's views from WebView events. When a page starts, a shown error view is
 * hidden and the progress view comes back. When it finishes, progress is hidden and content is
 * shown unless an error is visible, and a main-frame error shows only the error view. Links off
 * the support host open outside through the activity, and a lost renderer closes the page. The
 * activity's controls are refreshed after each start, finish and main-frame error.
 */
package pellevan.saykit.core

import android.graphics.Bitmap
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import pellevan.saykit.feature.support_page.SupportPageActivity

class SupportWebViewClient(private val activity: SupportPageActivity) : WebViewClient() {

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)

        activity.updateControls()

        // A visible error view is swapped for the progress view only here, so a reload after a
        // failure shows progress, while a normal start leaves progress as it is.
        if (activity.binding.errorView.isVisible) {
            activity.binding.errorView.isGone = true
            activity.binding.progressView.isVisible = true
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        activity.binding.progressView.isGone = true
        // Content stays hidden if onReceivedError already showed the error view, so a finish after
        // a failed load does not uncover content.
        if (!activity.binding.errorView.isVisible) {
            activity.binding.contentView.isGone = false
        }

        activity.updateControls()
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Failures of subresources such as images or scripts leave the page as it is; only a
        // main-frame failure replaces it with the error view.
        if (!request.isForMainFrame) {
            return
        }
        activity.binding.errorView.isVisible = true
        activity.binding.progressView.isGone = true
        activity.binding.contentView.isGone = true

        activity.updateControls()
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // Pages of the support host stay in the WebView; everything else is handed off.
        if (request.url.host == "support.example") {
            return false
        }

        // The hand-off runs in the activity's lifecycle scope, so it is cancelled if the activity
        // is destroyed. Returning true stops the WebView from loading the URL itself.
        activity.lifecycleScope.launch {
            activity.openExternally(request)
        }
        return true
    }

    /**
     * Returning true tells the WebView the lost renderer is handled, where false would let the
     * system end the app; closing the page keeps the dead WebView from being used again.
     */
    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        activity.closePage()
        return true
    }
}
