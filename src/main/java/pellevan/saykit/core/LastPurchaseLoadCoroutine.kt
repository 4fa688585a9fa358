/*
 * Reads the last purchase, stored as Gson JSON under KEY_LAST_PURCHASE, from the owner's
 * preferences DataStore. On success the result is cached in owner.lastPurchase, and on failure the
 * error is logged. Either way the Result is returned.
 */
package pellevan.saykit.core

import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.first
import java.util.Optional
import kotlin.coroutines.cancellation.CancellationException

internal class LastPurchaseLoadCoroutine(
    private val owner: PurchaseStorage2
) {
    suspend fun invokeSuspend(): Result<LastPurchase?> {
        val result: Result<LastPurchase?> = try {
            val resourceProvider = owner.delegate.getResourceProvider()
            val gson = owner.delegate.getGson()
            // first() takes the current preferences snapshot, and a missing key gives null JSON.
            val json = resourceProvider.data.first()[stringPreferencesKey("KEY_LAST_PURCHASE")]
            Result.success(gson.fromJson(json, object : TypeToken<LastPurchase>() {}))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        if (result.isSuccess) {
            // Optional.ofNullable caches an empty Optional when nothing was parsed, so a missing
            // purchase is still recorded.
            owner.lastPurchase = Optional.ofNullable(result.getOrNull())
        }
        result.exceptionOrNull()?.let {
            owner.delegate.getLogger().logError("LiveUpdatesStorage", "getLastPurchase", throwable = it)
        }
        return result
    }
}
