/*
 * Gives any Context one preferences DataStore file, named sk_live_updates, through the
 * preferencesDataStore property delegate.
 */
package pellevan.saykit.core

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

internal val Context.liveUpdatesDataStore by preferencesDataStore("sk_live_updates")
