package pellevan.saykit.core

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.consumePurchase

/**
 * Consumes bought one-time products, so that they can be bought again.
 */
object BillingConsumer {
    /**
     * Returns the store's answer to consuming the purchase with this token.
     */
    suspend fun consumePurchase(client: BillingClient, purchaseToken: String): BillingResult =
        client.consumePurchase(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()).billingResult
}
