package pellevan.saykit.core

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A string kept in the preferences under key, with a copy in memory: the value is loaded once,
 * and each write updates the copy at once and the preferences with apply(). Null removes the key.
 */
class PreferenceStringStore(
    private val preferences: SharedPreferences,
    private val key: String,
) : ReadWriteProperty<Any?, String?> {
    var value: String? = preferences.getString(key, null)
        set(value) {
            field = value
            if (value == null) {
                preferences.edit().remove(key).apply()
            } else {
                preferences.edit().putString(key, value).apply()
            }
        }

    fun set(value: String?) {
        this.value = value
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): String? = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        this.value = value
    }
}
