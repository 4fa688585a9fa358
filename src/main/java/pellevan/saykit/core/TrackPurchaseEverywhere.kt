/*
 * Records that a product's purchase was tracked everywhere by updating its analytics row first.
 */
package pellevan.saykit.core

import pellevan.saykit.feature.purchase.data.db.model.DbPurchaseAnalytics

class TrackPurchaseEverywhere(
    private val storage: BillingStorage,
    private val productId: String
) {
    suspend operator fun invoke() {
        val it = storage.delegate.getPurchaseAnalyticsDao().setTrackedEverywhere(this.productId)
        // If no row was updated, none exists for the product yet, so a new one is inserted with
        // both flags true.
        if (it <= 0) { storage.delegate.getPurchaseAnalyticsDao().insert(DbPurchaseAnalytics(this.productId, true, true)) }
    }
}
