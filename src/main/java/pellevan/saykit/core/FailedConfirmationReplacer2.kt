package pellevan.saykit.core

import androidx.room.withTransaction

class FailedConfirmationReplacer2(private val owner: FailedConfirmationRepository, private val confirmations: List<Any>) {
    suspend operator fun invoke() {
        // Logs the input before the write, even if the transaction later fails.
        ConsentManagerLog.log(owner.delegate.logger(), "GoogleBillingStorage", "replaceFailedConfirmations", "input=$confirmations")
        val storage = owner.delegate.billingStorage()
        (storage as BillingStorageImpl).database.roomDatabase().withTransaction(
            FailedConfirmationReplacer(owner, confirmations, null)
        )
    }
}
