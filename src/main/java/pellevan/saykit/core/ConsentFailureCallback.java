package pellevan.saykit.core;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * Listener for a failed consent-info update; it passes the FormError to the continuation it was
 * built with.
 */
public final class ConsentFailureCallback implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final Ne.p_2 continuation;

    public ConsentFailureCallback(Ne.p_2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        Ne.p_2 continuation = this.continuation;
        // A FormError that arrives when continuation.isActive() is false is dropped.
        if (continuation.isActive()) {
            continuation.resumeWith(oe.w_2.c(formError));
        }
    }
}
