package pellevan.saykit.core

import android.os.Build
import android.webkit.WebView

/**
 * Reports the device's WebView once per start as sk_webview: the version name and the package
 * that provides it ("unknown" when the system names none, as before Android 8).
 */
internal class WebViewInfoImpl(private val stats: StatsLogger) : WebViewInfo {
    override suspend fun reportVersion() {
        val webView = if (Build.VERSION.SDK_INT >= 26) WebView.getCurrentWebViewPackage() else null
        stats.statEvent("sk_webview", param1 = webView?.versionName ?: "unknown", param2 = webView?.packageName)
    }
}
