package pellevan.saykit.core;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentFormListener2 implements ConsentForm.OnConsentFormDismissedListener {
    public final Ne.p_2 continuation;

    public ConsentFormListener2(Ne.p_2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        Ne.p_2 var2 = this.continuation;
        // Resumes only while the continuation is active, so a dismissal after cancellation is
        // dropped. The form error, null when there is none, becomes the result.
        if (var2.isActive()) {
            var2.resumeWith(oe.w_2.c(formError));
        }

    }
}
