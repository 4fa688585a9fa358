/*
 * Passes the Adjust SDK version to a waiting coroutine after removing every case-sensitive
 * occurrence of "android", so "android5.0.0" becomes "5.0.0".
 */
package pellevan.saykit.core;

import com.adjust.sdk.OnSdkVersionReadListener;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CancellableContinuation;

public final class SdkVersionCallback implements OnSdkVersionReadListener {
    public final CancellableContinuation continuation;

    public SdkVersionCallback(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override // com.adjust.sdk.OnSdkVersionReadListener
    public final void onSdkVersionRead(String str) {
        CancellableContinuation continuation = this.continuation;
        String version = StringsKt.replace(str, "android", "", false);
        // Resumes only an active continuation, so a cancelled caller is not resumed after
        // cancellation or a second time.
        if (continuation.isActive()) {
            continuation.resumeWith(version);
        }
    }
}
