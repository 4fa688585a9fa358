/*
 * Reads the stored purchase params JSON from the billing DataStore and parses it into a
 * ProductRecord with Gson. Any failure is logged and turned into null; cancellation is passed
 * through.
 */
package pellevan.saykit.core

import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.first

class PurchaseParamsLoader(
    private val storage: BillingStorage
) {
    suspend operator fun invoke(): ProductRecord? {
        val result = try {
            val store = storage.store
            val gson = storage.gson
            // Reads only the current snapshot; if the key is absent, json is null and Gson returns
            // null rather than throwing.
            val json = store.data.first()[stringPreferencesKey("KEY_PURCHASE_PARAMS")]
            Result.success(gson.fromJson(json, object : TypeToken<ProductRecord>() {}))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        return result
            .onFailure { LogUtil.log(storage.logger, "BillingStorage", "getLastPurchaseParams", error = it) }
            .getOrNull()
    }
}
