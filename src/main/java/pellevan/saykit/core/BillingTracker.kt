package pellevan.saykit.core

/**
 * Takes the outcomes of billing calls for the SDK's analytics.
 */
interface BillingTracker {
    /**
     * A billing call ended in error; status names the operation (such as "purchase" or
     * "accept"), product the product when known.
     */
    suspend fun reportPurchaseResult(billingError: BillingError, status: String, product: String?)

    /**
     * A bought product was confirmed with the store after the game accepted it.
     */
    fun reportPurchaseAccepted(productId: String)
}
