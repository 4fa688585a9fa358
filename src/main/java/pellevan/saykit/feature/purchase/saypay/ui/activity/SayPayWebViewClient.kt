/*
 * Drives the purchase activity's progress, error and WebView visibility from page-load callbacks,
 * and decides which navigations stay inside the WebView. A page start shows the spinner and clears
 * any error. A page finish hides the spinner and asks the activity to show its content. A
 * main-frame error swaps the WebView for the error group and records the error in the view model.
 * A crashed renderer posts ClientError and closes the activity.
 */
package pellevan.saykit.feature.purchase.saypay.ui.activity

import android.graphics.Bitmap
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import pellevan.saykit.core.ClientError
import pellevan.saykit.core.WebRequestHandlerJob

internal class SayPayWebViewClient(private val activity: SayPayPurchaseActivity) : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        activity.binding.progress.value.isVisible = true
        activity.binding.webView.value.isVisible = true
        if (activity.binding.errorGroup.value.isVisible) {
            activity.binding.errorGroup.value.isVisible = false
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        activity.showContent(false)
        activity.binding.progress.value.isVisible = false
        // If onReceivedError ran during this load, the WebView stays hidden behind the error
        // group.
        if (activity.binding.errorGroup.value.isVisible) return
        activity.binding.webView.value.isVisible = true
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Subresource failures are ignored, and a null request counts as a main-frame error. A
        // null error is recorded as code 0 with the text "null".
        if (request?.isForMainFrame == false) return
        activity.binding.progress.value.isVisible = false
        activity.binding.errorGroup.value.isVisible = true
        activity.binding.webView.value.isInvisible = true
        activity.viewModel.setErrorMessage(
            error?.errorCode ?: 0,
            error?.description?.toString() ?: "null",
        )
    }

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        activity.viewModel.postPurchaseResult(ClientError(errorMessage = "Render process has gone"))
        activity.finish()
        // Returning true reports the crash as handled, so the system does not kill the app process
        // along with the renderer.
        return true
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val host = request?.url?.host?.lowercase()
        // Hosts are compared in lowercase. pay.vendor.example or Vendor.Example loads in place
        // (false). Othervendor.example, a URL with no host, or a null request is cancelled (true)
        // and handed to WebRequestHandlerJob.
        return if (host != null && (host == "vendor.example" || host.endsWith(".vendor.example"))) {
            false
        } else {
            activity.lifecycleScope.launch {
                WebRequestHandlerJob(activity, request)
            }
            true
        }
    }
}
