package pellevan.saykit.core

import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * One string preference, read once at construction. Setting null removes the key.
 */
class PreferenceStringStore(val preferences: SharedPreferences, val key: String) {
    var value: String? = preferences.getString(key, null)

    fun set(value: String?) {
        this.value = value
        val editor = preferences.edit()
        if (value == null) editor.remove(key) else editor.putString(key, value)
        editor.apply()
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): String? = value

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) = set(value)
}
