/*
 * Logs the purchase id, then marks that purchase as tracked inside a Room transaction on the
 * database reached through the storage's dependencies.
 */
package pellevan.saykit.core

import androidx.room.withTransaction

class MarkPurchaseTrackedCoroutine(
    private val storage: BillingStorage,
    private val purchaseId: String,
) {
    suspend operator fun invoke() {
        writeLog(storage.dependencies.getLogger(), "BillingStorage", "setPurchaseTrackedEverywhere", """purchaseId=$purchaseId""")

        val provider = storage.dependencies.getDatabaseProvider()
        (provider as DatabaseProviderImpl).db.getRoomDatabase().withTransaction {
            storage.markPurchaseTracked(purchaseId)
        }
    }
}
