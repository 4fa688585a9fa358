/*
 * Writes newly confirmed purchases into the SayPay storage database after logging their attempt
 * ids.
 */
package pellevan.saykit.core

import androidx.room.withTransaction
import pellevan.saykit.feature.purchase.data.db.model.DbSayPayPurchase

internal suspend fun SayPayStorage.mergeConfirmedPurchases(newPurchases: List<DbSayPayPurchase>) {
    logger.log(TAG, "mergeConfirmedPurchases", "newPurchases=${newPurchases.summarized { attemptId }}")

    // syncPurchases runs inside one Room transaction, so its writes are committed together or not
    // at all.
    database.withTransaction {
        syncPurchases(newPurchases)
    }
}

private const val TAG = "SayPayStorage"
