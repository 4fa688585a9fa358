package pellevan.saykit.core

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.CompletableDeferred

/**
 * Opens Play's purchase screen for one product on the game's activity and waits for the purchase
 * update that answers it (BillingController.purchasesUpdatedCoroutine completes the wait).
 */
internal class LaunchPurchaseFlowCall(
    private val owner: BillingController,
    private val productDetails: ProductDetails,
    private val offerToken: String?,
    private val offerPersonalized: Boolean,
    private val obfuscatedAccountId: String?,
) {
    suspend fun invoke(client: BillingClient): PlanSelection {
        val activity = owner.activityProvider.currentActivity.value
            ?: return PlanSelection(
                BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.ERROR)
                    .setDebugMessage("No activity")
                    .build(),
                null,
            )
        // The wait is set up before launching, so an update that comes at once is not missed.
        val update = CompletableDeferred<PurchaseUpdate>()
        owner.purchaseToken = productDetails.productId
        owner.connectionState = update
        val result = LaunchBillingFlow(client, activity, productDetails, offerToken, offerPersonalized, obfuscatedAccountId).launch()
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            owner.purchaseToken = null
            owner.connectionState = null
            return PlanSelection(result, null)
        }
        val answer = update.await()
        return PlanSelection(answer.billingResult, answer.purchases)
    }
}
