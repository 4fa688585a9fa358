/*
 * Logs the lookup keys, then returns the DAO's match for this product, transaction and state list,
 * which may be null.
 */
package pellevan.saykit.core

internal class PurchaseQueryAction(
    private val storage: SayPayStorage,
    private val productId: String,
    private val transactionId: String,
    private val states: List<SayPayCheckPurchaseState>,
) {
    suspend fun run(): SayPayPurchase? {
        storage.delegate.logger.log("SayPayStorage", "getPurchase", "productId=$productId transactionId=$transactionId states=$states")
        val dao = storage.delegate.purchaseDao
        return dao.query(productId, transactionId, states)
    }
}
