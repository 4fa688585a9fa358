@file:OptIn(ExperimentalStdlibApi::class)

package pellevan.saykit.feature.purchase.data.db.model

import pellevan.saykit.core.ProductType2
import kotlin.time.Duration

/**
 * isConfirmed is nullable, so an unknown state stays distinct from false.
 */
// The Java DAOs build and read it with the Duration boxed.
@JvmExposeBoxed
internal data class DbAmazonPurchase(
    val receiptId: String,
    val productType: ProductType2,
    val sku: String,
    val termSku: String?,
    val isConfirmed: Boolean?,
    val purchaseTime: Duration,
    val userId: String
)
