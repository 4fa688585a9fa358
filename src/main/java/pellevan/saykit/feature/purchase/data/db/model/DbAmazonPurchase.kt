package pellevan.saykit.feature.purchase.data.db.model

import pellevan.saykit.core.ProductType2
import kotlin.time.Duration

/**
 * isConfirmed is nullable, so an unknown state stays distinct from false.
 */
internal data class DbAmazonPurchase(
    val receiptId: String,
    val productType: ProductType2,
    val sku: String,
    val termSku: String?,
    val isConfirmed: Boolean?,
    val purchaseTime: Duration,
    val userId: String
)
