/*
 * Turns callback-based Google User Messaging Platform calls into suspend functions. Each call
 * first waits for an activity from the tracker's commands, then starts the platform request and
 * suspends until a listener resumes the continuation. A FormError coming back is wrapped as
 * GoogleConsentError, and null means no error was reported.
 */
package pellevan.saykit.core

import android.app.Activity
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import pellevan.saykit.core.FlowUtils.awaitValue

class GoogleConsentManager(
    val dependencies: ConsentProvider,
) : ConsentManager, ConsentProvider by dependencies {
    /**
     * Obtained once, from the provider's context, and reused for every update request.
     */
    val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(dependencies.context)

    // Waits for the current activity and shows the form on it.
    private suspend fun showForm(form: ConsentForm): FormError? {
        val activity: Activity = awaitValue(activityTracker.commands) as Activity
        return suspendCancellableCoroutine<FormError?> { continuation ->
            form.show(activity, ConsentFormListener2(continuation))
        }
    }

    override suspend fun requestConsentInfo(): ConsentError? {
        logger.logDebug("[GoogleConsentPopup][update]")
        val activity: Activity = awaitValue(activityTracker.commands) as Activity
        val params = ConsentRequestParameters.Builder().build()
        // The success and failure listeners both receive this continuation.
        return suspendCancellableCoroutine<FormError?> { continuation ->
            consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                ConsentUpdateListener(continuation),
                ConsentFailureCallback(continuation)
            )
        }?.let { formError ->
            GoogleConsentError(formError)
        }
    }

    override suspend fun showPopup(formHolder: ConsentFormHolder): ConsentError? {
        logger.logDebug("[GoogleConsentPopup][show] form=$formHolder")
        // The form is shown on the main context.
        return withContext(coroutineContexts.main) {
            showForm(formHolder.form)
        }?.let { formError ->
            GoogleConsentError(formError)
        }
    }
}
