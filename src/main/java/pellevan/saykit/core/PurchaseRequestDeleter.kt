package pellevan.saykit.core

import kotlin.time.Duration

/**
 * Removes one stored purchase request, matched by product id, store and `addedAt`.
 */
class PurchaseRequestDeleter(
    private val storage: BillingStorage,
    private val productId: String,
    private val addedAt: Duration
) {
    suspend fun run() {
        // Requests are always deleted from the Google store slot, whatever store they came from.
        val store = BillingStorageSource.Google
        val logString = buildString {
            append("productId=")
            append(productId)
            append(" addedAt=")
            append(addedAt)
            append(" store=")
            append(store)
        }

        // The event is logged before the delete runs, so it appears even if the delete fails.
        storage.delegate.getLogger().logEvent(
            tag = "BillingStorage",
            event = "deletePurchaseRequest",
            message = logString
        )

        storage.delegate.getRepository()
            .delete(
                productId = productId,
                store = store,
                addedAt = addedAt
            )
    }
}
