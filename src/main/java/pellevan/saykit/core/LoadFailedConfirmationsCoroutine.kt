/*
 * Logs the call, then returns what the purchase DAO's queryAll yields for the ConfirmationFailed
 * status.
 */
package pellevan.saykit.core

internal class LoadFailedConfirmationsCoroutine(
    private val sayPayStorage: SayPayStorage
) {
    suspend fun run(): Any {
        LogUtil.log(
            internal = this.sayPayStorage.delegate.logger,
            tag = "SayPayStorage",
            message = "getFailedConfirmationPurchases"
        )
        return this.sayPayStorage.delegate.purchaseDao.queryAll(ConfirmationStatus.ConfirmationFailed)
    }
}
