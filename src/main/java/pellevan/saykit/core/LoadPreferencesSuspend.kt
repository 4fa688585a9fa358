/*
 * Reads the first snapshot of the preferences DataStore and returns its KEY_2 boolean, or null
 * when that key is unset.
 */
package pellevan.saykit.core

import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.first

internal class LoadPreferencesSuspend(private val storage: SayPayStorage) {
    suspend operator fun invoke() = storage.services.dataStore().data.first()[booleanPreferencesKey("KEY_2")]
}
