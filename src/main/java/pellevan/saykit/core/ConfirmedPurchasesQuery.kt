/*
 * Logs the call, then asks the storage delegate's purchase DAO for purchases whose confirmation
 * status is either Confirmed or ConfirmationFailed, in one suspending query.
 */
package pellevan.saykit.core

import pellevan.saykit.feature.purchase.data.db.dao.SayPayPurchaseDao

internal class ConfirmedPurchasesQuery(private val storage: SayPayStorage) {
    suspend fun getConfirmedPurchases(): List<SayPayPurchase> {
        LogUtil.log(
            logger = storage.delegate.logger,
            modName = "SayPayStorage",
            methodName = "getConfirmedPurchases",
            message = null
        )
        val dao: SayPayPurchaseDao = storage.delegate.purchaseDao
        return dao.queryAll(
            listOf(
                ConfirmationStatus.Confirmed,
                ConfirmationStatus.ConfirmationFailed
            )
        )
    }
}
