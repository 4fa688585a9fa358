/*
 * Reads the saved in-progress purchase attempt from preferences DataStore. It takes the current
 * preferences snapshot, gets the JSON string stored under KEY and parses it with Gson. A missing
 * key gives a null string, which Gson turns into null. Any other failure is logged under
 * SayPayStorage and also yields null.
 */
package pellevan.saykit.core

import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.first
import kotlin.coroutines.cancellation.CancellationException

internal class LoadPurchaseAttempt(private val storage: SayPayStorage) {
    suspend operator fun invoke(): PurchaseAttempt? {
        // Cancellation is passed on; any other failure is logged and yields null
        val result = try {
            storage.delegate.run {
                val dataStore = dataStore()
                val gson = gson()
                val key = KEY
                // first() reads a single current snapshot and does not keep observing later
                // changes.
                val preferences = dataStore.data.first()
                Result.success(
                    gson.fromJson(preferences[stringPreferencesKey(key)], object : TypeToken<PurchaseAttempt>() {})
                )
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }

        return result.onFailure { error ->
            storage.delegate.logger.log("SayPayStorage", "getPurchaseAttemptInProgress", error = error)
        }.getOrNull()
    }

    companion object {
        private const val KEY = "KEY_1"
    }
}
