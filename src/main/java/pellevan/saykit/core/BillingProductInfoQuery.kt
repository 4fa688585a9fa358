/*
 * Logs the requested product ids, then loads the stored product info for them from the DAO. An
 * empty id list returns an empty list with no database call.
 */
package pellevan.saykit.core

import pellevan.saykit.feature.purchase.data.db.dao.BillingProductInfoDao
import pellevan.saykit.feature.purchase.data.db.model.DbProductInfo

internal class BillingProductInfoQuery(
    private val storage: BillingStorage,
    private val input: List<String>,
) {
    suspend fun run(): List<DbProductInfo> {
        LogUtil.log(storage.delegate.logger, "BillingStorage", "getProductInfoList", "input=" + input)

        if (input.isEmpty()) {
            return emptyList()
        }

        val dao: BillingProductInfoDao = storage.delegate.billingProductInfoDao
        return dao.query(input)
    }
}
