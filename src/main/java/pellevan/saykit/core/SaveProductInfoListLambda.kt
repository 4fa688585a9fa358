/*
 * Logs the given product infos, turns each one with a non-null type into a database entity, and
 * inserts those entities through the storage's DAO.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.feature.purchase.data.db.model.DbProductInfo

/**
 * Saves the products that have a known type to the database.
 */
class SaveProductInfoListLambda(
    private val storage: BillingStorage,
    private val productInfos: List<BillingProductInfo>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        storage.delegate.logger.log(
            "BillingStorage",
            "saveProductInfoList",
            "input=$productInfos"
        )
        val entities = productInfos.mapNotNull { info ->
            info.type?.let { type -> DbProductInfo(info.id, type) }
        }
        // Infos without a type are dropped, and when none remain the DAO is not called at all.
        if (entities.isNotEmpty()) {
            storage.delegate.billingProductInfoDao.insert(entities)
        }
    }
}
