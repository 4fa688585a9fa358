/*
 * Runs a BillingQueryCoroutine for the stored query on the owner host's IO context, keeping the
 * billing call off the caller's dispatcher.
 */
package pellevan.saykit.core

import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.withContext

internal class BillingQueryContinuation(
    private val owner: BillingController,
    private val query: String,
) {
    public suspend operator fun invoke(billingClient: BillingClient) =
        withContext(owner.host.coroutineContexts.io) {
            BillingQueryCoroutine(billingClient, query).invoke()
        }
}
