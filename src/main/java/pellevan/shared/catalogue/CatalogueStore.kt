/*
 * Holds one process-wide WebView and its page state so the page can be preloaded before a
 * catalogue screen opens and reused afterwards. load stores the URL and either reuses the existing
 * WebView or creates a new one. setState filters state transitions before passing them to
 * onStateChanged. The three callback properties start as no-ops and are replaced by an open
 * activity, and the JavaScript bridge reaches them through reload and dispatchEvent.
 */
package pellevan.shared.catalogue

import android.content.Context
import android.webkit.WebSettings
import android.webkit.WebView

internal object CatalogueStore {
    private fun ignoreReload() { }

    internal fun reload() {
        onReload()
    }

    /**
     * Invoked when the page requests a reload; an open activity replaces it, and detaching resets
     * it to an empty lambda.
     */
    internal var onReload: () -> Unit = ::ignoreReload

    private fun ignoreEvent(value: String) { }

    internal fun dispatchEvent(value: String) {
        onEvent(value)
    }

    internal var onEvent: (String) -> Unit = ::ignoreEvent

    private fun ignoreState(state: WebViewHolder) { }

    internal var onStateChanged: (WebViewHolder) -> Unit = ::ignoreState
    /**
     * Wraps the WebView in its current page state; it is null until the first WebView is created
     * and becomes null again when a hidden activity detaches.
     */
    internal var currentState: WebViewHolder? = null
    internal var currentUrl: String? = null
    /**
     * True when the last load was not a preload; in that case detaching the activity destroys the
     * WebView.
     */
    internal var hidden = false

    /**
     * Allowed transitions: null, Finished or Error to Started, and Started to Finished or Error. Any other
     * change, or the same value, is ignored without notifying.
     */
    @JvmStatic fun setState(value: WebViewHolder) {
        // For example, a Finished event arriving while the state is already Finished is dropped,
        // but after a new Started it is accepted.
        val oldValue = currentState

        if (value != oldValue) {
            when (value) {
                is PageFinishedEvent if oldValue is PageStartedEvent -> {
                    currentState = value
                    onStateChanged(value)
                }
                is PageStartedEvent if oldValue == null || oldValue is ErrorEvent || oldValue is PageFinishedEvent -> {
                    currentState = value
                    onStateChanged(value)
                }
                is ErrorEvent if oldValue is PageStartedEvent -> {
                    currentState = value
                    onStateChanged(value)
                }
                else -> { }
            }
        }
    }

    /**
     * Example: with preload false and no current state, this only records the URL and sets hidden
     * to true, and the activity's onCreate creates the WebView later. With preload true, a WebView
     * is created and starts loading at once.
     */
    internal fun load(preload: Boolean, context: Context, url: String) {
        this.hidden = !preload
        currentUrl = url

        when(val oldValue = currentState) {
            is PageFinishedEvent -> {
                val webView = oldValue.webView

                setState(PageStartedEvent(webView))
                webView.loadUrl(url)
            }
            is ErrorEvent -> {
                val webView = oldValue.webView

                setState(PageStartedEvent(webView))
                webView.loadUrl(url)
            }
            is PageStartedEvent -> {
                // A page is already loading, so the new URL loads in place with no state change,
                // since Started to Started would be ignored anyway.
                oldValue.webView.loadUrl(url)
            }
            null if !preload -> {
                // No-op
            }
            else -> {
                val webView = createWebView(context)

                setState(PageStartedEvent(webView))
                webView.loadUrl(url)
            }
        }
    }

    internal fun createWebView(context: Context): WebView {
        // Uses the application context because the WebView outlives individual activities and
        // should not hold one of them.
        val webView = WebView(context.applicationContext)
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

        webView.webViewClient = WebViewEventClient(webView)

        // Page scripts reach the store through the object exposed as Android; its two functions
        // forward to reload and dispatchEvent.
        val jsBridge = JsBridge(::reload, ::dispatchEvent)
        webView.addJavascriptInterface(jsBridge, "Android")

        return webView
    }
}
