/*
 * Handles a billing purchases-updated callback by logging it, then either answering the pending
 * purchase request and clearing it, or emitting the update to the shared results flow.
 */
package pellevan.saykit.core

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

internal suspend fun purchasesUpdatedCoroutine(
    result: BillingResult,
    owner: BillingController,
    purchases: List<Purchase>?
) {
    val responseCode = result.responseCode
    val debugMessage = result.debugMessage
    LogUtil.log(
        owner.host.getLogger(),
        "GoogleBillingApi",
        "onPurchasesUpdated",
        "code=$responseCode, message=$debugMessage, purchases=$purchases"
    )
    val update = PurchaseUpdate(result, purchases)
    val token = owner.purchaseToken
    // A pending request is answered on any error, or on success when a purchase contains its product.
    val matchesToken = token != null && owner.connectionState != null &&
            (responseCode != BillingResponseCode.OK ||
                    purchases?.any { it.products.contains(token) } == true)
    // For example, a user-cancelled response is not OK, so it answers a pending request even when
    // the purchase list is null.
    if (matchesToken) {
        owner.connectionState?.complete(update)
        // Both fields are cleared so that a later update is not matched to a request that is
        // already finished.
        owner.purchaseToken = null
        owner.connectionState = null
    } else {
        // Updates that answer no pending request are not dropped; they go to the results flow.
        owner.results.emit(update)
    }
}
