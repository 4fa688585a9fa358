package pellevan.saykit.core

class ResetPurchaseValidationTimeAction(
    private val repository: BillingStorage,
) {
    suspend operator fun invoke() {
        repository.dependencies.logger.log(
            source = "BillingStorage",
            label = "resetPurchaseValidationTime",
            message = null,
        )
        // Resets the time on every stored validation record, not one token.
        repository.dependencies.purchaseValidationDao.resetAllTime()
    }
}
