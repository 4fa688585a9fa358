/*
 * Object exposed to page JavaScript that forwards close and open-store calls to callbacks supplied
 * by its creator.
 */
package pellevan.shared.catalogue;

import android.webkit.JavascriptInterface;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class JsBridge {
    public final Function0 onCloseCallback;
    public final Function1 onOpenStoreCallback;

    public JsBridge(Function0 onCloseCallback, Function1 onOpenStoreCallback) {
        this.onCloseCallback = onCloseCallback;
        this.onOpenStoreCallback = onOpenStoreCallback;
    }

    /**
     * JavaScript interface methods run on a WebView background thread, not the main thread, so
     * both callbacks must cope with that.
     */
    @JavascriptInterface
    public final void onClose() {
        onCloseCallback.invoke();
    }

    @JavascriptInterface
    public final void onOpenStore(@NotNull String url) {
        // The URL from the page is passed on unchanged.
        onOpenStoreCallback.invoke(url);
    }
}
