/*
 * Bridges a WebView page to native code: the two @JavascriptInterface methods forward close and
 * open-store requests to the callbacks given at construction. The WebView calls such methods on a
 * background thread, not the UI thread.
 */
package pellevan.saykit.core;

import android.webkit.JavascriptInterface;

import org.jetbrains.annotations.Nullable;

public final class StoreWebInterface {
   public final OpenStoreFunctionRef onOpenStoreCallback;
   public final OfferwallCloseReference onCloseCallback;

   public StoreWebInterface(OpenStoreFunctionRef openStoreCallback, OfferwallCloseReference closeCallback) {
      this.onOpenStoreCallback = openStoreCallback;
      this.onCloseCallback = closeCallback;
   }

   @JavascriptInterface
   public final void onClose() {
      this.onCloseCallback.invoke();
   }

   @JavascriptInterface
   public final void onOpenStore(@Nullable String target) {
      this.onOpenStoreCallback.invoke(target);
   }
}
