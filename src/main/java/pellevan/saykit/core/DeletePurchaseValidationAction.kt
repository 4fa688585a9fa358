package pellevan.saykit.core

import pellevan.saykit.feature.purchase.data.db.dao.PurchaseValidationDao

internal class DeletePurchaseValidationAction(
	private val sources: BillingStorage,
	private val purchaseToken: String,
) {
	suspend fun run() {
		// The token is logged before the delete runs.
		sources.dependencies.logger.debug("BillingStorage", "deletePurchaseValidation", "purchaseToken=$purchaseToken")
		val dao: PurchaseValidationDao = sources.dependencies.purchaseValidationDao
		// The delete is keyed by the purchase token alone.
		dao.delete(purchaseToken)
	}
}
