/*
 * Acknowledges one purchase through the Play Billing client. The stored purchase token goes into
 * acknowledgement params, which are passed to the suspending acknowledgePurchase extension, and
 * the BillingResult is returned unchanged.
 */
package pellevan.saykit.core

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.acknowledgePurchase

internal class AcknowledgePurchaseAction(
    private val billingClient: BillingClient,
    private val purchaseToken: String,
) {
    suspend operator fun invoke(): BillingResult {
        val acknowledgePurchaseParams = AcknowledgePurchaseParams
            .newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()

        return billingClient.acknowledgePurchase(acknowledgePurchaseParams)
    }
}
