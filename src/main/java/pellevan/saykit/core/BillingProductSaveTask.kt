/*
 * Logs the incoming product info, then stores its id and type as a DbProductInfo row through the
 * storage delegate's DAO.
 */
package pellevan.saykit.core

import pellevan.saykit.feature.purchase.data.db.model.DbProductInfo

internal class BillingProductSaveTask(
    storage: BillingStorage,
    productInfo: BillingProductInfo
) {
    private val storage = storage
    private val productInfo = productInfo

    suspend operator fun invoke() {
        storage.delegate.saykit.log(
            componentTag = "BillingStorage",
            messageTag = "saveProductInfo",
            message = "input=$productInfo",
        )

        // Products without a type are logged but never stored, because the task ends here for
        // them.
        val type = productInfo.type ?: return
        val dbProductInfo = DbProductInfo(productInfo.id, type)
        storage.delegate.billingProductInfoDao.insert(dbProductInfo)
    }
}
