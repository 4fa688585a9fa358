/*
 * Gives every Context access to one Preferences DataStore stored under the name sk_billing.
 */
package pellevan.saykit.core

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.billingDataStore: DataStore<Preferences> by preferencesDataStore(name = "sk_billing")
