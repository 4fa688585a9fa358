package pellevan.saykit.core

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A whole number kept in preferences under key (0 while none is stored), read and written through
 * a delegated property.
 */
class IntPreference(private val preferences: SharedPreferences, private val key: String) : ReadWriteProperty<Any?, Int> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int = preferences.getInt(key, 0)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }
}
