/*
 * Holds one purchase's store, product, transaction, signature and token details as a plain value.
 */
package pellevan.saykit.core

internal data class BillingPurchase(
    val store: Store,
    val productId: String,
    val transactionId: String?,
	val attemptId: String?,
	val originalJson: String?,
	val signature: String?,
	val purchaseToken: String?,
	val quantity: Int,
)
