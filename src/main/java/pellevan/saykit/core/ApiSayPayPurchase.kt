/*
 * Holds one purchase's product, attempt and transaction IDs, origin, currency and price;
 * adjustToken may be null.
 */
package pellevan.saykit.core

internal data class ApiSayPayPurchase(
    val productId: String,
    val productType: ProductType2,
    val attemptId: String,
    val transactionId: String,
    val adjustToken: String?,
    val origin: PaymentType,
    val currency: String,
    val price: Float,
)
