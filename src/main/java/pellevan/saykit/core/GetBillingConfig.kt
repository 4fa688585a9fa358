/*
 * Turns the Play Billing client's callback-based getBillingConfigAsync into one suspend call. It
 * builds default params with nothing set, suspends, and gives the continuation to
 * BillingConfigContinuation, the listener the client reports back to.
 */
package pellevan.saykit.core

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.GetBillingConfigParams
import kotlinx.coroutines.suspendCancellableCoroutine

internal class GetBillingConfig(private val client: BillingClient) {
    suspend operator fun invoke(): GetBillingConfigResult {
        val params = GetBillingConfigParams.newBuilder()
            .build()

        // Cancellable, so cancelling the caller stops the wait instead of blocking until the
        // billing client answers.
        return suspendCancellableCoroutine { continuation ->
            client.getBillingConfigAsync(
                params, BillingConfigContinuation(continuation),
            )
        }
    }
}
