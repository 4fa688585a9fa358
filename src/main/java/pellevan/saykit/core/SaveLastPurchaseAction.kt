/*
 * Saves a purchase as JSON under KEY_LAST_PURCHASE in the storage's preference store, then caches
 * it in memory; failures are logged and returned as a Result, not thrown.
 */
package pellevan.saykit.core

import androidx.datastore.preferences.core.edit
import java.util.Optional
import kotlinx.coroutines.CoroutineScope

internal class SaveLastPurchaseAction(
    private val storage: PurchaseStorage2,
    private val purchase: LastPurchase
) {
    suspend operator fun CoroutineScope.invoke(): Result<Unit> {
        return runCatching {
            val resourceProvider = storage.delegate.resourceProvider
            val gson = storage.delegate.gson
            resourceProvider.edit(JsonBodyWriter("KEY_LAST_PURCHASE", purchase, gson, null))
            Unit
        }.onSuccess {
            // The in-memory copy is set only after the write succeeds.
            storage.lastPurchase = Optional.of(purchase)
        }.onFailure { e ->
            LogUtil.log(storage.delegate.logger, "LiveUpdatesStorage", "saveLastPurchase", throwable = e)
        }
    }
}
