/*
 * Marks a purchase as tracked through the analytics DAO. If the update reports no affected rows,
 * it inserts a new record instead.
 */
package pellevan.saykit.core

import pellevan.saykit.feature.purchase.data.db.model.DbPurchaseAnalytics

internal class PurchaseTrackingCoroutine(
    private val owner: BillingStorage,
    private val purchaseId: String
) {

    suspend operator fun invoke() {
        val rowsUpdated = owner.delegate.purchaseAnalyticsDao.setTrackedToDb(purchaseId)
        // No existing row was marked as tracked, so store a new one
        if (rowsUpdated <= 0) {
            // The new record is built from the purchase ID and the flags true and false, in that
            // order.
            owner.delegate.purchaseAnalyticsDao.insert(
                DbPurchaseAnalytics(
                    purchaseId,
                    true,
                    false,
                )
            )
        }
    }
}
