package pellevan.saykit.core

import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * One int preference, read once at construction (a missing key reads as 0) and written through on
 * every set.
 */
class PreferenceIntStore(val preferences: SharedPreferences, val key: String) {
    var value: Int = preferences.getInt(key, 0)

    fun set(value: Int) {
        this.value = value
        preferences.edit().putInt(key, value).apply()
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Int = value

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) = set(value)
}
