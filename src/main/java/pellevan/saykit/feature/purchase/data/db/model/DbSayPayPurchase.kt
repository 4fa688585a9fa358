/*
 * Describes one attempt by product, confirmation state, payment origin, currency and price.
 */
package pellevan.saykit.feature.purchase.data.db.model

import pellevan.saykit.core.ConfirmationStatus
import pellevan.saykit.core.PaymentType
import pellevan.saykit.core.ProductType2

/**
 * Only adjustToken may be null; transactionId and attemptId are always required.
 */
internal data class DbSayPayPurchase(
    val productId: String,
    val productType: ProductType2,
    val state: ConfirmationStatus,
    val attemptId: String,
    val adjustToken: String?,
    val transactionId: String,
    val origin: PaymentType,
    val currency: String,
    val price: Float,
)
