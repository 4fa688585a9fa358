/*
 * Bridges the UMP consent-info failure listener into a suspended coroutine by resuming the held
 * continuation with the FormError.
 */
package pellevan.saykit.core;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import kotlinx.coroutines.CancellableContinuation;

public final class ConsentFailureCallback implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final CancellableContinuation continuation;

    public ConsentFailureCallback(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        CancellableContinuation continuation = this.continuation;
        // A continuation that was already cancelled or resumed is skipped. The FormError arrives
        // as the resumed value, not as a thrown exception.
        if (continuation.isActive()) {
            continuation.resumeWith(formError);
        }
    }
}
