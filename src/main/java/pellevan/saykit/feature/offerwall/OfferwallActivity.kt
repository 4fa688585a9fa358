/*
 * Shows the offerwall page in a WebView. onCreate builds the view model, sets it to a loading
 * state, and starts two main-context collectors. One collector loads the URL on each LoadingState,
 * and the other toggles the close button, error and progress views. The page reaches back through
 * a JavaScript bridge to open the store or close the offerwall. Closing first reads
 * window.request_id from the page, then reports it to the view model before finishing.
 */
package pellevan.saykit.feature.offerwall

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.ComponentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import pellevan.saykit.R
import pellevan.saykit.core.LoadingState
import pellevan.saykit.core.OfferwallCloseReference
import pellevan.saykit.core.OpenStoreContinuation
import pellevan.saykit.core.OpenStoreFunctionRef
import pellevan.saykit.core.dependencyContainer
import pellevan.saykit.core.visibility
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import pellevan.saykit.core.OfferwallViewModel
import pellevan.saykit.core.OfferwallWebViewClient
import pellevan.saykit.core.PurchaseScreen
import pellevan.saykit.core.ServiceLocator
import pellevan.saykit.core.StoreWebInterface
import pellevan.saykit.core.UnquoteValueCallback
import pellevan.shared.util.BackPressedCallback

class OfferwallActivity : ComponentActivity(), PurchaseScreen {

    lateinit var webView: WebView

    private lateinit var backPressedCallback: BackPressedCallback
    lateinit var viewModel: OfferwallViewModel
    private lateinit var coroutineScope : CoroutineScope

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.sk_offerwall)

        val dependencies = ServiceLocator.dependencyContainer.value
        viewModel = dependencies.createViewModel(this)
        // Every launch below runs in this activity-owned scope. onDestroy cancels the scope, so
        // collectors and pending closes end with the screen.
        coroutineScope = CoroutineScope(dependencies.coroutineContexts.value.main)

        viewModel.logger.logDebug("[OfferwallViewModel][reload]")
        // The state is set before any collector exists. The collector launched further down reads
        // this value and performs the first load.
        viewModel.stateFlow.value = LoadingState(viewModel.url)

        // Back follows the same sequence as closeOfferwall: read the request id, report it, then
        // finish.
        backPressedCallback = BackPressedCallback(this) {
            coroutineScope.launch {
                val requestId = fetchRequestId(webView)
                viewModel.close(requestId)
                finish()
            }
        }

        val closeButton = findViewById<View>(R.id.sk_close_button)
        val reloadButton = findViewById<View>(R.id.sk_reload_button)
        val progress = findViewById<View>(R.id.sk_progress)
        val errorContainer = findViewById<View>(R.id.sk_error_container)
        // This button finishes directly, without reading the request id or calling
        // viewModel.close.
        closeButton.setOnClickListener {
            finish()
        }

        // Reload only assigns a new LoadingState and leaves the loadUrl call to the state
        // collector.
        reloadButton.setOnClickListener {
            viewModel.logger.logDebug("[OfferwallViewModel][reload]")
            viewModel.stateFlow.value = LoadingState(viewModel.url)
        }

        webView = findViewById<WebView>(R.id.sk_web_view)
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false
        with(webView.settings) {
            allowFileAccess = false
            cacheMode = WebSettings.LOAD_NO_CACHE
            databaseEnabled = false
            domStorageEnabled = false
            javaScriptEnabled = true
            loadsImagesAutomatically = true
            pluginState = WebSettings.PluginState.OFF
            saveFormData = false
            savePassword = false
            setGeolocationEnabled(false)
            setRenderPriority(WebSettings.RenderPriority.HIGH)
        }
        webView.webViewClient = OfferwallWebViewClient(this)

        val webInterface = StoreWebInterface(
            OpenStoreFunctionRef(this),
            OfferwallCloseReference(this)
        )
        // Page scripts reach this object as window.Android, and onDestroy removes it under the
        // same name.
        webView.addJavascriptInterface(webInterface, "Android")
        coroutineScope.launch {
            viewModel.stateFlow.collect {
                if (it is LoadingState) {
                    webView.loadUrl(it.url)
                }
            }
        }
        // This is a separate collector, so view visibility follows every state and not only
        // loading ones.
        coroutineScope.launch {
            viewModel.stateFlow.collect {
                closeButton.visibility = it.closeButton.visibility()
                errorContainer.visibility = it.error.visibility()
                progress.visibility = it.progress.visibility()
            }
        }
    }

    override fun onBackPressed() {
        backPressedCallback.onBackPressed()
    }

    override fun onDestroy() {
        // Cancelling first stops coroutines from touching the WebView after it is destroyed.
        coroutineScope.cancel()

        with(webView) {
            removeJavascriptInterface("Android")
            stopLoading()
            destroy()
        }

        super.onDestroy()
    }

    fun openStore(link: String) {
        coroutineScope.launch {
            // Suspends until viewModel.openStore resumes the OpenStoreContinuation, unless that
            // call returns a result immediately.
            suspendCoroutineUninterceptedOrReturn { viewModel.openStore(link, OpenStoreContinuation(it)) }
        }
    }

    fun closeOfferwall() {
        coroutineScope.launch {
            val requestId = fetchRequestId(webView)
            viewModel.close(requestId)
            finish()
        }
    }

    // Reads the request id exposed by the loaded page.
    private suspend fun fetchRequestId(view: WebView): String? {
        // evaluateJavascript delivers the expression's value as JSON text, and
        // UnquoteValueCallback receives it to resume the continuation. Cancelling the scope
        // cancels this wait.
        return suspendCancellableCoroutine { continuation ->
            view.evaluateJavascript(
                "window.request_id",
                UnquoteValueCallback(this, continuation)
            )
        }
    }

    companion object {
        @JvmField
        val UNSET: Int = 0
    }
}
