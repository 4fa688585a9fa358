// Stand-in for Google's User Messaging Platform (UMP, not on any registry): gives the app's consent
// information and loads the consent form, with only the members the SDK calls.
package com.google.android.ump;

import android.content.Context;

/**
 * Entry point: the consent information of the app and the consent form it shows.
 */
public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    /**
     * The form can be loaded only after an update has found consent required; otherwise the load
     * fails, as there is nothing to ask.
     */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess, OnConsentFormLoadFailureListener onFailure) {
        ConsentInformation information = getConsentInformation(context);
        if (information.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            onSuccess.onConsentFormLoadSuccess(new ConsentForm(information));
        } else {
            onFailure.onConsentFormLoadFailure(new FormError(FormError.ErrorCode.INVALID_OPERATION, "No available form can be built."));
        }
    }
}
