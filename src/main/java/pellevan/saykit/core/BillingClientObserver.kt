/*
 * Reports, on the host's IO coroutine context, whether the given billing client is ready for
 * calls.
 */
package pellevan.saykit.core

import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.withContext

internal suspend fun BillingController.observeClient(billingClient: BillingClient): Boolean {
    return withContext(host.coroutineContexts.io) {
        billingClient.isReady
    }
}
