/*
 * Deletes the stored failed-confirmation record for one purchase token, logging the token first;
 * the owner scope argument goes unused.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.feature.purchase.data.db.dao.FailedConfirmationDao

internal class RemoveFailedConfirmationLambda(
    private val storage: FailedConfirmationRepository,
    private val purchaseToken: String,
) {
    suspend operator fun invoke(owner: CoroutineScope) {
        LogUtil.log(storage.source.logger, "GoogleBillingStorage", "removeFailedConfirmation", "purchaseToken=$purchaseToken")
        val dao: FailedConfirmationDao = storage.source.failedConfirmationDao
        dao.delete(purchaseToken)
    }
}
