/*
 * Logs the given failed confirmations, then swaps them into the billing database through
 * FailedConfirmationReplacer.
 */
package pellevan.saykit.core

import androidx.room.withTransaction
import pellevan.saykit.feature.purchase.data.db.model.DbFailedConfirmation

internal class FailedConfirmationReplacer2(private val owner: FailedConfirmationRepository, private val confirmations: List<DbFailedConfirmation>) {
    suspend operator fun invoke() {
        LogUtil.log(owner.source.logger, "GoogleBillingStorage", "replaceFailedConfirmations", "input=$confirmations")
        val storage = owner.source.billingDatabase
        // Running inside withTransaction makes the replacement all-or-nothing: if replace throws,
        // Room rolls the transaction back and the earlier rows stay.
        storage.withTransaction {
            FailedConfirmationReplacer(owner, confirmations).replace()
        }
    }
}
