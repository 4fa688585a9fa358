/*
 * Logs the input, then inserts the validation record through the purchase validation DAO.
 */
package pellevan.saykit.core

import pellevan.saykit.feature.purchase.data.db.model.DbPurchaseValidation

internal suspend fun BillingStorage.insertPurchaseValidation(input: DbPurchaseValidation) {
    LogUtil.log(logger, "BillingStorage", "putPurchaseValidation", "input=$input")
    val dao = purchaseValidationDao
    dao.insert(input)
}
