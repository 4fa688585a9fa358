package pellevan.saykit.core;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFormListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final Ne.p_2 continuation;

    public ConsentFormListener(Ne.p_2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
        FormSuccess formSuccess = new FormSuccess(new ConsentFormHolder(consentForm));
        Ne.p_2 continuation = this.continuation;
        // The form is delivered only while the continuation is active; a callback that arrives
        // later is dropped.
        if (continuation.isActive()) {
            continuation.resumeWith(oe.w_2.c(formSuccess));
        }
    }
}
