@file:OptIn(ExperimentalStdlibApi::class)

package pellevan.saykit.feature.purchase.data.db.model

import pellevan.saykit.core.ProductType2
import pellevan.saykit.core.Store
import kotlin.time.Duration

/**
 * Only productId, addedAt, store and productType are required; other fields may be null.
 */
// The Java DAOs build and read it with the Duration boxed.
@JvmExposeBoxed
internal data class DbPurchaseRequest(
    val productId: String,
    val addedAt: Duration,
    val store: Store,
    val productType: ProductType2,
    val purchaseId: String?,
    val offer: String?,
    val placement: String?,
    val extra: String?,
)
