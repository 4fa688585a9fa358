// Stand-in for Google's User Messaging Platform (UMP, not on any registry): the consent form, which
// here is answered as soon as it is shown; only the members the SDK calls.
package com.google.android.ump;

import android.app.Activity;

public final class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private final ConsentInformation information;

    ConsentForm(ConsentInformation information) {
        this.information = information;
    }

    /**
     * Shows the form on the activity; the user's answer makes consent OBTAINED, and the listener
     * hears of the dismissal with no error.
     */
    public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
        information.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
        onDismissed.onConsentFormDismissed(null);
    }
}
