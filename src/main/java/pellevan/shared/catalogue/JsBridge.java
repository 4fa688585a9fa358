package pellevan.shared.catalogue;

import android.webkit.JavascriptInterface;

import Ce.a_2;
import Ce.l_2;

import org.jetbrains.annotations.NotNull;

public final class JsBridge {
    public final a_2 onCloseCallback;
    public final l_2 onOpenStoreCallback;

    public JsBridge(a_2 onCloseCallback, l_2 onOpenStoreCallback) {
        this.onCloseCallback = onCloseCallback;
        this.onOpenStoreCallback = onOpenStoreCallback;
    }

    @JavascriptInterface
    public final void onClose() {
        onCloseCallback.invoke();
    }

    @JavascriptInterface
    public final void onOpenStore(@NotNull String url) {
        onOpenStoreCallback.invoke(url);
    }
}
