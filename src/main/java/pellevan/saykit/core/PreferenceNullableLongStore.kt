package pellevan.saykit.core

import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * One long preference that can be absent: null until a value is set, and setting null removes the
 * key.
 */
class PreferenceNullableLongStore(val preferences: SharedPreferences, val key: String) {
    var value: Long? = if (preferences.contains(key)) preferences.getLong(key, 0L) else null

    fun set(value: Long?) {
        this.value = value
        val editor = preferences.edit()
        if (value == null) editor.remove(key) else editor.putLong(key, value)
        editor.apply()
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Long? = value

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Long?) = set(value)
}
