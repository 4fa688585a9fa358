/*
 * Suspending block that edits a Preferences DataStore by passing the key KEY_PURCHASE_PARAMS, the
 * ProductRecord and the storage's Gson to JsonBodyWriter as the edit transform.
 */
package pellevan.saykit.core

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope

class SaveLastPurchaseParamsLambda(
    private val storage: BillingStorage,
    private val params: ProductRecord
) : suspend (CoroutineScope) -> Result<Unit> {

    override suspend fun invoke(scope: CoroutineScope): Result<Unit> {
        // runCatching logs any failure and returns it as Result.failure, so callers receive a
        // Result instead of an exception.
        return runCatching {
            (storage.delegate.getPurchaseService() as DataStore<Preferences>).edit(JsonBodyWriter("KEY_PURCHASE_PARAMS", params, storage.delegate.getGson()))
            Unit
        }.onFailure { e ->
            LogUtil.log(storage.delegate.getLogger(), "BillingStorage", "saveLastPurchaseParams", null, e)
        }
    }
}
