package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.feature.purchase.data.db.dao.FailedConfirmationDao

private class RemoveFailedConfirmationLambda(
    private val storage: FailedConfirmationRepository,
    private val purchaseToken: String,
) {
    suspend operator fun invoke(owner: CoroutineScope) {
        // Logged before the delete, so the attempt is recorded even if the delete throws.
        storage.dependencies.logger.logDebug("GoogleBillingStorage", "removeFailedConfirmation", "purchaseToken=$purchaseToken")
        val dao: FailedConfirmationDao = storage.dependencies.failedConfirmationDao
        // Removes the stored failed confirmation keyed by this purchase token.
        dao.delete(purchaseToken)
    }
}
