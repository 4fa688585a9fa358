/*
 * Logs a SayPay purchase and builds a JSON payload from its fields. It logs that payload as an
 * iap_saypay event, then sends an in-app purchase event to the ad event provider.
 */
package pellevan.saykit.core

import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope

/**
 * Tracks a SayPay purchase as an event and forwards it to the ad event provider.
 */
class SayPayPurchaseTrackingLambda(
    private val dependencies: PurchaseEventTracker,
    private val productId: String,
    private val price: Float,
    private val currency: String,
    private val transactionId: String,
    private val attemptId: String?,
    private val gsOffer: String?,
    private val placement: String?,
    private val extra: String?,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        dependencies.delegate.logger.log(
            "BillingTracker",
            "trackSayPayPurchase",
            "productId=$productId, price=$price, currency=$currency"
        )
        // Currency, price, transaction id and product id are always written. Attempt id, offer,
        // placement and extra are added only when non-null, so an absent value leaves no key
        // rather than a JSON null.
        val json = JsonObject().apply {
            addProperty("currency", currency)
            addProperty("price", price)
            addProperty("transaction_id", transactionId)
            attemptId?.let { addProperty("attempt_id", it) }
            addProperty("product_id", productId)
            gsOffer?.let { addProperty("gs_offer", it) }
            placement?.let { addProperty("placement", it) }
            extra?.let { addProperty("extra", it) }
        }

        dependencies.delegate.eventLogger.logEvent("iap_saypay", payload = json.toString())
        dependencies.delegate.adEventProvider.onEvent(
            InAppPurchaseEvent(productId, price, currency),
        )
    }
}
