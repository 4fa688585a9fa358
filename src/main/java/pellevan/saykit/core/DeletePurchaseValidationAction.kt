/*
 * Logs the purchase token, then deletes the stored purchase validation for that token through the
 * storage's DAO.
 */
package pellevan.saykit.core

import pellevan.saykit.feature.purchase.data.db.dao.PurchaseValidationDao

internal class DeletePurchaseValidationAction(
	private val sources: BillingStorage,
	private val purchaseToken: String,
) {
	suspend fun run() {
		LogUtil.log(sources.logger, "BillingStorage", "deletePurchaseValidation", "purchaseToken=$purchaseToken")
		val dao: PurchaseValidationDao = sources.purchaseValidationDao
		dao.delete(purchaseToken)
	}
}
