/*
 * Bridges the UMP consent form load callback to a suspended coroutine by resuming it with a
 * FormSuccess that holds the loaded form.
 */
package pellevan.saykit.core;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;
import kotlinx.coroutines.CancellableContinuation;

public final class ConsentFormListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final CancellableContinuation continuation;

    public ConsentFormListener(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
        FormSuccess formSuccess = new FormSuccess(new ConsentFormHolder(consentForm));
        CancellableContinuation continuation = this.continuation;
        // Resumes only while the continuation is active. If it was cancelled, the loaded form is
        // dropped and nothing is resumed.
        if (continuation.isActive()) {
            continuation.resumeWith(formSuccess);
        }
    }
}
