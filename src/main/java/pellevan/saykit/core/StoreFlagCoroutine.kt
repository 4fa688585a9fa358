/*
 * Writes the held boolean into DataStore preferences under a fixed key, overwriting any earlier
 * value there.
 */
package pellevan.saykit.core

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

private class StoreFlagCoroutine(
    private val flag: Boolean,
) {
    suspend fun store(data: MutablePreferences) {
        data.set(booleanPreferencesKey("KEY_2"), flag)
    }
}
