package pellevan.saykit.core

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Listener for a successful consent-info update; it resumes the continuation with no error. Like
 * ConsentFailureCallback, it is dropped once the continuation is no longer active.
 */
internal class ConsentUpdateListener(
    private val continuation: CancellableContinuation<FormError?>,
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {
        if (continuation.isActive) {
            continuation.resume(null)
        }
    }
}
