// Stand-in for androidx.webkit.WebViewFeature (androidx.webkit is not served).
package androidx.webkit;

public final class WebViewFeature {
    private WebViewFeature() {
    }

    /**
     * Whether the installed WebView supports the feature. The platform WebView here (Robolectric's)
     * offers none of the optional features, so the callers take their fallback paths.
     */
    public static boolean isFeatureSupported(String feature) {
        return false;
    }
}
