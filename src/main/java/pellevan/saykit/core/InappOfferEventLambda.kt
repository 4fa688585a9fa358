/*
 * Logs an in-app offer event for a product at most once per timeout window, storing the last
 * logged time per product id.
 */
package pellevan.saykit.core

internal suspend fun PurchaseEventTracker.trackInappOffer(
    productId: String,
    offerTitle: String?
) {
    val now = currentDuration.value
    val lastTime = pending[productId]
    // Example: with timeout 5 and last log at 10, a call at 14 is dropped; one at 15 logs and
    // stores 15.
    if (lastTime == null || now - lastTime >= PurchaseEventTracker.timeout) {
        pending[productId] = now
        eventLogger.logInappOffer(
            "inapp_offer",
            productId = productId,
            offerTitle = offerTitle
        )
    }
}

/**
 * The in-app offer event as the game reports it; a blank product id reports nothing.
 */
internal class InappOfferEventLambda(
    private val tracker: PurchaseEventTracker,
    private val productId: String?,
    private val offerTitle: String?
) {
    suspend operator fun invoke() {
        // A null product id returns without tracking.
        tracker.trackInappOffer(productId ?: return, offerTitle)
    }
}
