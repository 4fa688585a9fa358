/*
 * Shows a shared WebView, held in CatalogueStore, on a screen that also has close, retry, logo,
 * progress and error views. onCreate reads the placement and params from the intent. It starts a
 * load if the store has a URL but no state, moves the WebView into its container and registers
 * callbacks on the store. Later state changes from the store flow through applyState into
 * showState, which toggles the views. Closing or destroying the screen runs detachWebView, which
 * resets the store callbacks and removes the WebView, destroying it only when the store is flagged
 * hidden.
 */
package pellevan.shared.catalogue

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import pellevan.shared.R
import pellevan.shared.platform.CatalogueManager
import pellevan.shared.util.BackPressedCallback
import pellevan.shared.util.applyWindowInsets

public abstract class CatalogueActivity : Activity() {

    /**
     * Static helpers used as store callbacks; each one takes the activity as a parameter instead
     * of capturing it.
     */
    internal companion object {
        private fun doNothing() { }

        private fun applyState(activity: CatalogueActivity, state: WebViewHolder) {
            activity.showState(state)
        }

        /**
         * Reports an analytics event through the manager's optional callback, swallowing anything
         * it throws so that reporting cannot break the screen.
         */
        private fun logEvent(event: String, placement: String) {
            try {
                CatalogueManager.eventCallback?.invoke(event, placement)
            } catch (_: Throwable) { }
        }

        /**
         * Runs when the page makes a reload request through the store: it logs a close event and
         * finishes the activity on the UI thread, because the request may not arrive on the main
         * thread.
         */
        private fun onCloseRequested(activity: CatalogueActivity) {
            logEvent("catalogue_close", activity.placement)
            activity.runOnUiThread {
                activity.closeActivity()
            }
        }

        /**
         * The store event is logged only when the handler returns true, meaning it took the URL.
         */
        private fun onStoreRequested(storeHandler: StoreHandler, activity: CatalogueActivity, url: String) {
            storeHandler.handleUrl(url).also {
                if (it) {
                    logEvent("catalogue_store", activity.placement)
                }
            }
        }
    }

    private lateinit var backPressedCallback: BackPressedCallback
    private lateinit var closeButton: View
    private lateinit var errorContainer: View
    private lateinit var logoImage: View
    private lateinit var progressView: View
    private lateinit var webViewContainer: ViewGroup

    /**
     * Required intent extra; onCreate throws a NullPointerException if it is missing.
     */
    private lateinit var placement: String
    /**
     * Optional; a missing extra stays null and reaches the page as the text null in the trackShow
     * call.
     */
    private var params: String? = null

    private fun closeActivity() {
        detachWebView()
        finish()
    }

    /**
     * Callbacks are reset first so that later state changes or page requests no longer reach this
     * finishing activity. The WebView stays in the store for reuse unless the last load was not a
     * preload.
     */
    private fun detachWebView() {
        CatalogueStore.onReload = { }
        CatalogueStore.onEvent = { }
        CatalogueStore.onStateChanged = { }

        webViewContainer.removeAllViews()

        // We no longer need webView in memory, so we destroy it
        if (CatalogueStore.hidden) {
            CatalogueStore.currentState?.destroy()
            CatalogueStore.currentState = null
        }
    }

    private fun reloadWebView() {
        CatalogueStore.currentState?.webView?.reload()
    }

    /**
     * Maps each state to view visibility. Started shows the logo and spinner with the WebView
     * hidden. Finished shows only the WebView. Error shows the error container with the close
     * button and logo.
     */
    private fun showState(state: WebViewHolder) {
        when (state) {
            is PageStartedEvent -> {
                closeButton.visibility = View.VISIBLE
                errorContainer.visibility = View.GONE
                logoImage.visibility = View.VISIBLE
                progressView.visibility = View.VISIBLE
                state.webView.visibility = View.GONE
            }

            is PageFinishedEvent -> {
                closeButton.visibility = View.GONE
                errorContainer.visibility = View.GONE
                logoImage.visibility = View.GONE
                progressView.visibility = View.GONE
                state.webView.visibility = View.VISIBLE

                // Tells the page it was shown, then notifies the host app; if the shown callback
                // throws, the error is ignored.
                state.webView.evaluateJavascript("window.trackShow('$placement','$params')", null)
                try {
                    CatalogueManager.shownCallback?.invoke(placement)
                } catch (_: Throwable) { }
            }

            is ErrorEvent -> {
                closeButton.visibility = View.VISIBLE
                errorContainer.visibility = View.VISIBLE
                logoImage.visibility = View.VISIBLE
                progressView.visibility = View.GONE
                state.webView.visibility = View.GONE
            }
        }
    }

    private fun setupInsets() {
        val rootView = findViewById<View>(android.R.id.content)

        rootView.applyWindowInsets { height, _ ->
            applyInsetHeight(height)
        }
    }

    /**
     * Sizes the spacer view to the inset height, reassigning layoutParams only when the height
     * actually changes so no layout pass is requested needlessly.
     */
    private fun applyInsetHeight(height: Int) {
        with(findViewById<View>(R.id.sg_inset_spacer_view)) {
            if (layoutParams.height != height) {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.height = height
                layoutParams = params
            }
        }
    }

    /**
     * Delegates to the callback built in onCreate with a no-op action; onCreate must run first or
     * the lateinit field throws.
     */
    public final override fun onBackPressed(): Unit = backPressedCallback.onBackPressed()

    public final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(intent) {
            params = getStringExtra("key_params")
            placement = getStringExtra("key_placement")!!
        }

        setContentView(R.layout.sg_catalogue)
        setupInsets()

        closeButton = findViewById(R.id.sg_close_button)
        errorContainer = findViewById(R.id.sg_error_container)
        logoImage = findViewById(R.id.sg_logo_image)
        progressView = findViewById(R.id.sg_progress)
        webViewContainer = findViewById(R.id.sg_web_view_container)

        val reloadButton = findViewById<View>(R.id.sg_reload_button)

        backPressedCallback = BackPressedCallback(this, ::doNothing)

        closeButton.setOnClickListener { closeActivity() }
        reloadButton.setOnClickListener { reloadWebView() }

        logEvent("catalogue_open", placement)

        val url = CatalogueStore.currentUrl

        // Starts a fresh load only when nothing is cached and a URL was stored. For example, load
        // without preload records the URL but creates no WebView, so the WebView is created here.
        if (CatalogueStore.currentState == null && url != null) {
            val webView = CatalogueStore.createWebView(this)

            CatalogueStore.setState(PageStartedEvent(webView))
            webView.loadUrl(url)
        }

        val state = CatalogueStore.currentState

        // No state means no URL was ever stored; the screen shows only the close button and logo
        // and skips callback registration.
        if (state == null) {
            logEvent("sk_exception", "Url is null")

            closeButton.visibility = View.VISIBLE
            errorContainer.visibility = View.GONE
            logoImage.visibility = View.VISIBLE
            progressView.visibility = View.GONE

            return
        }

        val webView = state.webView
        (webView.parent as ViewGroup?)?.removeAllViews()
        webViewContainer.addView(webView)

        CatalogueStore.onReload = { onCloseRequested(this) }
        val storeHandler: StoreHandler = StoreHandlerImpl(this)
        CatalogueStore.onEvent = { onStoreRequested(storeHandler, this, it) }

        // The current state is applied directly before subscribing, so the views are correct even
        // if no further change ever arrives.
        showState(state)
        CatalogueStore.onStateChanged = { applyState(this, it) }
    }

    public final override fun onDestroy() {
        // Also detaches on destroy, covering exits that do not go through closeActivity.
        detachWebView()

        super.onDestroy()
    }
}
