/*
 * Adds a preferences DataStore named sk_saypay to any Context; the top-level delegate keeps one
 * instance per process.
 */
package pellevan.saykit.core

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

private const val sayPayPrefsName = "sk_saypay"

val Context.sayPayDataStore: DataStore<Preferences>
        by preferencesDataStore(name = sayPayPrefsName)
