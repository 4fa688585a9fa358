package pellevan.saykit.core

import android.content.SharedPreferences

/**
 * A level kept in preferences under key; null while none is stored, and setting null removes it.
 */
class LevelPreference(private val preferences: SharedPreferences, private val key: String) {
    val value: Int?
        get() = if (preferences.contains(key)) preferences.getInt(key, 0) else null

    fun setValue(value: Int?) {
        preferences.edit().apply { if (value == null) remove(key) else putInt(key, value) }.apply()
    }
}
