package pellevan.saykit.core

/**
 * Invoking it logs an sk_iap_cancel event, with the purchase id as extra, through the tracker's
 * event logger.
 */
class CancelIapEventLambda(
    private val owner: PurchaseEventTracker,
    private val purchaseId: String,
) {
    suspend operator fun invoke() {
        owner.delegate.eventLogger.logEvent("sk_iap_cancel", extra = purchaseId)
    }
}
