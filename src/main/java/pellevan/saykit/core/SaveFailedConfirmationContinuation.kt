/*
 * Logs the failed confirmation under putFailedConfirmation, then suspends while inserting it
 * through the owner's DAO; an insert failure reaches the caller.
 */
package pellevan.saykit.core

import pellevan.saykit.feature.purchase.data.db.model.DbFailedConfirmation

internal class SaveFailedConfirmationContinuation(private val owner: FailedConfirmationRepository, private val confirmation: DbFailedConfirmation) {
    suspend fun run() {
        LogUtil.log(owner.source.getLogger(), "GoogleBillingStorage", "putFailedConfirmation", "input=$confirmation")
        val dao = owner.source.getFailedConfirmationDao()
        dao.insert(confirmation)
    }
}
