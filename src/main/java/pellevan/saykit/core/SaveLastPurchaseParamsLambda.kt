package pellevan.saykit.core

import androidx.datastore.preferences.core.edit

class SaveLastPurchaseParamsLambda(
    private val storage: BillingStorage,
    private val params: ProductRecord
) {

    /**
     * Failures are logged and returned in the Result, never thrown to the caller.
     */
    suspend fun saveLastPurchaseParams(): Result<Unit> {
        return runCatching {
            storage.delegate.getDataStore().edit(JsonBodyWriter("KEY_PURCHASE_PARAMS", params, storage.delegate.getGson(), null))
            Unit
        }.onFailure { e ->
            storage.delegate.getLogger().log(tag = "BillingStorage", msg = "saveLastPurchaseParams", throwable = e)
        }
    }
}
