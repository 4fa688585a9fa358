/*
 * Logs the sk_iap_accepted event for one product id through the tracker's event logger.
 */
package pellevan.saykit.core

class SendPurchaseAcceptedEventLambda(
    private val billing: PurchaseEventTracker,
    private val productId: String
) {

    fun send() {
        billing.delegate.eventLogger.logEvent("sk_iap_accepted", productId = productId)
    }
}
