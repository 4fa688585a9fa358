/*
 * Logs a getFailedConfirmations call under the GoogleBillingStorage tag through the source's
 * logger, then returns the result of queryAll on the source's failed-confirmation DAO.
 */
package pellevan.saykit.core

import pellevan.saykit.feature.purchase.data.db.dao.FailedConfirmationDao
import pellevan.saykit.feature.purchase.data.db.model.DbFailedConfirmation

internal class FailedConfirmationsLoader(
    private val storage: FailedConfirmationRepository,
) {
    suspend fun load(): List<DbFailedConfirmation> {
        LogUtil.log(
            storage.source.getLogger(),
            "GoogleBillingStorage",
            "getFailedConfirmations",
            null,
        )
        // The DAO is looked up from the source on every call rather than kept in a field.
        val dao: FailedConfirmationDao = storage.source.getFailedConfirmationDao()
        return dao.queryAll()
    }
}
