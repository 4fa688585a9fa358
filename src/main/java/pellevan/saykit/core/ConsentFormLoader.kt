package pellevan.saykit.core

import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Loads the consent form once; the listeners turn the answer into FormSuccess or ErrorState.
 */
internal class ConsentFormLoader(private val manager: GoogleConsentManager) {
    suspend fun load(): ErrorStateBase = suspendCancellableCoroutine { continuation ->
        UserMessagingPlatform.loadConsentForm(
            manager.dependencies.context,
            ConsentFormListener(continuation),
            ConsentFormFailureListener(continuation),
        )
    }
}
