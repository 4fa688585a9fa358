// Stand-in for androidx.webkit.WebViewCompat (androidx.webkit is not served).
package androidx.webkit;

import android.webkit.WebView;

import java.util.Set;

public final class WebViewCompat {
    private WebViewCompat() {
    }

    /**
     * Needs the DOCUMENT_START_SCRIPT feature, which {@link WebViewFeature} never reports here, so
     * this fails as the library does for an unsupported feature.
     */
    public static ScriptHandler addDocumentStartJavaScript(WebView webView, String script, Set<String> allowedOriginRules) {
        throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
    }
}
