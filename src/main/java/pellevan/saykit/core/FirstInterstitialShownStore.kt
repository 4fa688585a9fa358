package pellevan.saykit.core

import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * Whether the first interstitial was shown, kept in the game's PlayerPrefs as 0 or 1, as the
 * other legacy "SAYKIT_" values are.
 */
class FirstInterstitialShownStore(private val preferences: SharedPreferences) {
    private val key = "SAYKIT_FIRST_INTERSTITIAL_SHOWN"

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Boolean = preferences.getInt(key, 0) != 0

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        preferences.edit().putInt(key, if (value) 1 else 0).apply()
    }
}
