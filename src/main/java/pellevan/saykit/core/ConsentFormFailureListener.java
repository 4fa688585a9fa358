/*
 * Turns a consent-form load failure into a result for a waiting coroutine: the FormError is
 * wrapped in GoogleConsentError and then in ErrorState.
 */
package pellevan.saykit.core;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import kotlinx.coroutines.CancellableContinuation;

public final class ConsentFormFailureListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public final CancellableContinuation continuation;

    public ConsentFormFailureListener(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onConsentFormLoadFailure(FormError error) {
        GoogleConsentError consentError = new GoogleConsentError(error);
        ErrorState errorState = new ErrorState(consentError);
        CancellableContinuation continuation = this.continuation;
        // A continuation that is already cancelled or resumed is skipped, so a late callback has
        // no effect.
        if (continuation.isActive()) {
            continuation.resumeWith(errorState);
        }
    }
}
