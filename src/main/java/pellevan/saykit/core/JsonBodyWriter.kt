package pellevan.saykit.core

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import kotlin.coroutines.Continuation

/**
 * A preferences edit that stores value as JSON under key.
 */
class JsonBodyWriter(
    private val key: String,
    private val value: Any,
    private val gson: Gson,
) : suspend (MutablePreferences) -> Unit {
    /** As the edit runs it (the last argument is the decompiled completion). */
    constructor(key: String, value: Any, gson: Gson, completion: Continuation<*>?) : this(key, value, gson)

    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[stringPreferencesKey(key)] = gson.toJson(value)
    }
}
