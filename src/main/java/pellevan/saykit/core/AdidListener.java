/*
 * Bridges Adjust's adid callback to a suspended coroutine by resuming the stored continuation with
 * the string it receives.
 */
package pellevan.saykit.core;

import com.adjust.sdk.OnAdidReadListener;
import kotlinx.coroutines.CancellableContinuation;

public final class AdidListener implements OnAdidReadListener {
    public final CancellableContinuation continuation;

    public AdidListener(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onAdidRead(String str) {
        CancellableContinuation continuation = this.continuation;
        // A callback that arrives after cancellation or after a prior resume is dropped instead of
        // resuming the continuation a second time.
        if (continuation.isActive()) {
            continuation.resumeWith(str);
        }
    }
}
