/*
 * Logs the incoming purchase request, then calls the DAO's deleteOldest for that request's store
 * with 200 before inserting the request, so that call always runs ahead of the insert.
 */
package pellevan.saykit.core

import pellevan.saykit.feature.purchase.data.db.model.DbPurchaseRequest

internal class AddPurchaseRequestJob(
    private val billingStorage: BillingStorage,
    private val request: DbPurchaseRequest,
) {
    suspend operator fun invoke() {
        LogUtil.log(billingStorage.delegate.logger, "BillingStorage", "addPurchaseRequest", "input=$request")
        billingStorage.delegate.purchaseRequestDao.deleteOldest(request.store, 200)
        billingStorage.delegate.purchaseRequestDao.insert(request)
    }
}
