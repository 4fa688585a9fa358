/*
 * Logs the change, then writes a new confirmation state for one purchase, keyed by its transaction
 * ID, through the purchase DAO.
 */
package pellevan.saykit.core

internal class SetPurchaseStateCoroutine(
    private val storage: SayPayStorage,
    private val transactionId: String,
    private val state: ConfirmationStatus,
) {
    suspend operator fun invoke() {
        LogUtil.log(storage.delegate.logger, "SayPayStorage", "setPurchaseState", "transactionId=$transactionId state=$state")
        storage.delegate.purchaseDao.updateState(transactionId, state)
    }
}
