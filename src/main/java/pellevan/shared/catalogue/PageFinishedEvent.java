/*
 * A state event for a WebView that finished loading a page, carrying the view so a holder can tear
 * it down.
 */
package pellevan.shared.catalogue;

import android.webkit.WebView;

public final class PageFinishedEvent implements WebViewHolder {
    public final WebView webView;

    public PageFinishedEvent(WebView webView) {
        this.webView = webView;
    }

    @Override
    public final WebView getWebView() {
        return webView;
    }

    /**
     * Any two PageFinishedEvents compare equal whatever WebView they hold, with a matching
     * hashCode.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof PageFinishedEvent;
    }

    @Override
    public final int hashCode() {
        return PageFinishedEvent.class.hashCode();
    }
}
