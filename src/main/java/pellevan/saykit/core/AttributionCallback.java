/*
 * Hands the Adjust attribution read result to a suspended coroutine through its continuation.
 */
package pellevan.saykit.core;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionReadListener;
import kotlinx.coroutines.CancellableContinuation;

public final class AttributionCallback implements OnAttributionReadListener {
    public final CancellableContinuation continuation;

    public AttributionCallback(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override // com.adjust.sdk.OnAttributionReadListener
    public final void onAttributionRead(AdjustAttribution adjustAttribution) {
        CancellableContinuation continuation = this.continuation;
        // Resumes only while the continuation is active, so a cancelled or already resumed caller
        // is left alone instead of raising an error.
        if (continuation.isActive()) {
            continuation.resumeWith(adjustAttribution);
        }
    }
}
