/*
 * Merges unfinished purchases with stored ones by transaction id and writes the merged list back.
 * It then updates stored states against that id list and returns every stored purchase that is
 * still NotConfirmed.
 */
package pellevan.saykit.core

import pellevan.saykit.feature.purchase.data.db.model.DbSayPayPurchase

internal suspend fun syncPurchases(
    unfinished: List<DbSayPayPurchase>,
    storage: SayPayStorage,
): List<DbSayPayPurchase> {
    val dao = storage.delegate.getPurchaseDao()
    val transactionIds = unfinished.map { it.transactionId }

    if (unfinished.isNotEmpty()) {
        val persistedPurchases = dao.queryAllWithTransactionIds(transactionIds)
        val mergedPurchases = unfinished.map { purchase ->
            val persistedPurchase = persistedPurchases.firstOrNull { it.transactionId == purchase.transactionId }
            if (persistedPurchase == null) {
                purchase
            } else {
                // A stored Confirmed purchase that comes back as unfinished becomes
                // ConfirmationFailed. Other states are kept, and the stored row replaces the
                // incoming one.
                val persistedStatus = when (persistedPurchase.state) {
                    ConfirmationStatus.Confirmed -> ConfirmationStatus.ConfirmationFailed
                    ConfirmationStatus.NotConfirmed -> ConfirmationStatus.NotConfirmed
                    ConfirmationStatus.ConfirmationFailed -> ConfirmationStatus.ConfirmationFailed
                }
                persistedPurchase.withState(persistedStatus)
            }
        }
        dao.insert(mergedPurchases)
    }

    // Runs even when unfinished is empty, in which case it is passed an empty id list.
    dao.setConfirmedIfFailedAndNotIn(transactionIds)
    dao.setConfirmationFailedIfConfirmedAndIn(transactionIds)
    return dao.queryAll(listOf(ConfirmationStatus.NotConfirmed))
}
