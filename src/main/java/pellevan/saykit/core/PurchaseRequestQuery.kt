/*
 * Logs the lookup with its purchase id and store, then returns the purchase request DAO's query
 * result for that pair.
 */
package pellevan.saykit.core

internal class PurchaseRequestQuery(
    private val storage: BillingStorage,
    private val purchaseId: String,
    private val store: Store,
) {
    suspend fun invokeSuspend(): Any? {
        LogUtil.log(storage.delegate.getLogger(), "BillingStorage", "getPurchaseRequest", "purchaseId=$purchaseId store=$store")
        val dao = storage.delegate.getPurchaseRequestDao()
        return dao.query(purchaseId, store)
    }
}
