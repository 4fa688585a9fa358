/*
 * Clears every stored failed confirmation through the owner's DAO, then stores the held list in a
 * single insert call.
 */
package pellevan.saykit.core

import pellevan.saykit.feature.purchase.data.db.dao.FailedConfirmationDao
import pellevan.saykit.feature.purchase.data.db.model.DbFailedConfirmation

internal class FailedConfirmationReplacer(
    private val owner: FailedConfirmationRepository,
    private val failedConfirmations: List<DbFailedConfirmation>,
) {
    /** Replaces all stored failed confirmations with the given list. */
    suspend fun replace() {
        owner.source.failedConfirmationDao.deleteAll()
        // An empty list leaves the store cleared, and no insert call is made.
        if (failedConfirmations.isNotEmpty()) {
            val dao: FailedConfirmationDao = owner.source.failedConfirmationDao
            dao.insert(failedConfirmations)
        }
    }
}
