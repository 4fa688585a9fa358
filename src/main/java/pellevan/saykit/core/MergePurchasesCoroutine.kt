/*
 * Merges incoming not-confirmed purchases into storage. It first logs their attempt ids, then
 * inserts inside one Room transaction only those whose attempt id is not already stored.
 */
package pellevan.saykit.core

import androidx.room.withTransaction
import pellevan.saykit.feature.purchase.data.db.model.DbSayPayPurchase

private fun DbSayPayPurchase.toAttemptId() = attemptId

internal suspend fun SayPayStorage.mergeNotConfirmedPurchases(newPurchases: ArrayList<DbSayPayPurchase>) {
    LogUtil.log(
        delegate.logger,
        "SayPayStorage",
        "mergeNotConfirmedPurchases",
        "newPurchases=${summarizeMapped(newPurchases) { it.toAttemptId() }}"
    )
    database.withTransaction {
        // Store only purchases whose attempt is not saved yet
        val currentPurchases = findAllNotConfirmedPurchases().associateByTo(HashMap()) { it.attemptId }

        newPurchases.forEach { purchase ->
            if (purchase.attemptId !in currentPurchases) {
                insertNotConfirmedPurchase(purchase)
                // Recording each insert makes later entries with the same attemptId skip, e.g. two
                // purchases with attempt A insert only the first.
                currentPurchases[purchase.attemptId] = purchase
            }
        }
    }
}
