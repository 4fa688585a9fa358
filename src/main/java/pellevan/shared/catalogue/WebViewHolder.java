/*
 * A type that exposes a WebView, with a default teardown that removes the "Android" JavaScript
 * interface, stops loading and destroys the view.
 */
package pellevan.shared.catalogue;

import android.webkit.WebView;

public interface WebViewHolder {
    WebView getWebView();

    default void destroy() {
        getWebView().removeJavascriptInterface("Android");
        getWebView().stopLoading();
        getWebView().destroy();
    }
}
