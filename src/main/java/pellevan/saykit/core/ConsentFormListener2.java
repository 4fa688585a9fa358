/*
 * Resumes a suspended coroutine when the UMP consent form is dismissed, passing it the FormError,
 * which may be null.
 */
package pellevan.saykit.core;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import kotlinx.coroutines.CancellableContinuation;

public final class ConsentFormListener2 implements ConsentForm.OnConsentFormDismissedListener {
    public final CancellableContinuation continuation;

    public ConsentFormListener2(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        CancellableContinuation var2 = this.continuation;
        // A continuation that is no longer active, for example one already resumed, is skipped,
        // because resuming twice throws.
        if (var2.isActive()) {
            var2.resumeWith(formError);
        }

    }
}
