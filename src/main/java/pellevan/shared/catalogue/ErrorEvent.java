/*
 * A state event for a failed WebView load, carrying the view so a holder can tear it down.
 */
package pellevan.shared.catalogue;

import android.webkit.WebView;

public final class ErrorEvent implements WebViewHolder {
    public final WebView webView;

    public ErrorEvent(WebView webView) {
        this.webView = webView;
    }

    @Override
    public final WebView getWebView() {
        return webView;
    }

    /**
     * Any two ErrorEvents compare equal whatever WebView they hold, and hashCode agrees, so
     * repeated errors count as one state.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof ErrorEvent;
    }

    @Override
    public final int hashCode() {
        return ErrorEvent.class.hashCode();
    }
}
