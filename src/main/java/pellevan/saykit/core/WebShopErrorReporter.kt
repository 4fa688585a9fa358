/*
 * Logs an sk_web_shop_error event carrying the product id through the purchase tracker's
 * underlying event logger.
 */
package pellevan.saykit.core

class WebShopErrorReporter(
    private val tracker: PurchaseEventTracker,
    private val productId: String,
) {
    suspend fun report() {
        tracker.delegate.tracker.logEvent(
            eventName = "sk_web_shop_error",
            productId = productId,
        )
    }
}
