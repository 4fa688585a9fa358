/*
 * Logs the call without a message, then resets the time on all stored purchase validation records
 * through the DAO.
 */
package pellevan.saykit.core

class ResetPurchaseValidationTimeAction(
    private val repository: BillingStorage,
) {
    suspend operator fun invoke() {
        LogUtil.log(
            logger = repository.logger, tag = "BillingStorage",
            method = "resetPurchaseValidationTime",
            message = null,
        )
        repository.purchaseValidationDao.resetAllTime()
    }
}
