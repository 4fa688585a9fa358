/*
 * Marks a product's purchase analytics as tracked to services. When the update touches no existing
 * row, it inserts a new row with the flags false and true instead.
 */
package pellevan.saykit.core

import pellevan.saykit.feature.purchase.data.db.model.DbPurchaseAnalytics

class PurchaseAnalyticsTracker(
    private val storage: BillingStorage,
    private val productId: String,
) {
    suspend fun set() {
        val dao = storage.delegate.purchaseAnalyticsDao
        val updated = dao.setTrackedToServices(productId)
        if (updated <= 0) {
            storage.delegate.purchaseAnalyticsDao.insert(DbPurchaseAnalytics(productId, false, true))
        }
    }
}
