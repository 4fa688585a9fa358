/*
 * Binds a billing client and a product type, so one suspend call passes both to
 * BillingConsumer.consumePurchase and returns its BillingResult unchanged.
 */
package pellevan.saykit.core

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult

class BillingQueryCoroutine(
    private val bridge: BillingClient,
    private val productType: String,
) {
    suspend operator fun invoke(): BillingResult {
        return BillingConsumer.consumePurchase(bridge, productType)
    }
}
