package pellevan.saykit.core

import kotlin.time.Duration
import pellevan.saykit.feature.purchase.data.db.dao.PurchaseRequestDao

/**
 * The billing storage's purchase requests, under the name its steps (PurchaseRequestDeleter) read
 * them by.
 */
internal fun SayKitComponent.getRepository(): PurchaseRequestDao = getPurchaseRequestDao()

/**
 * Deletes one stored request by product, store and the time it was added; the time is kept in
 * milliseconds, as DurationConverter writes it.
 */
internal suspend fun PurchaseRequestDao.delete(productId: String, store: Store, addedAt: Duration) =
    delete(productId, store, addedAt.inWholeMilliseconds)
