/*
 * Keeps two separate tracked flags, database and services, per purchase id.
 */
package pellevan.saykit.feature.purchase.data.db.model

internal data class DbPurchaseAnalytics(
    val purchaseId: String,
    val isTrackedToDb: Boolean,
    val isTrackedToServices: Boolean,
)
