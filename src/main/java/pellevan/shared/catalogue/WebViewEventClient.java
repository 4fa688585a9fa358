/*
 * Turns WebView navigation callbacks into catalogue state: page start, page finish and load errors
 * each pass a new event to CatalogueStore.setState. Each event carries the WebView given to the
 * constructor, not the view argument of the callback.
 */
package pellevan.shared.catalogue;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebViewEventClient extends WebViewClient {
    public final WebView webView;

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        CatalogueStore.setState(new ErrorEvent(webView));
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Failures of subresources such as images or scripts are ignored; only a main-frame
        // failure replaces the page state.
        if (!request.isForMainFrame()) {
            return;
        }
        CatalogueStore.setState(new ErrorEvent(webView));
    }

    public WebViewEventClient(WebView view) {
        super();
        webView = view;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        CatalogueStore.setState(new PageFinishedEvent(webView));
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        CatalogueStore.setState(new PageStartedEvent(webView));
    }
}
