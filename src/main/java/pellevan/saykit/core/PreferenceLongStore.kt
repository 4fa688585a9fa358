package pellevan.saykit.core

import android.content.SharedPreferences
import kotlin.reflect.KProperty
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class PreferenceLongStore(val preferences: SharedPreferences, val key: String) {
    /**
     * A missing key loads as zero.
     */
    var value: Duration = preferences.getLong(key, 0L).toDuration(DurationUnit.MILLISECONDS)

    /**
     * The cached value is updated before the write, so reads see it at once. The value is stored
     * in whole milliseconds, and apply() writes to disk later.
     */
    fun set(value: Duration) {
        this.value = value
        val editor = preferences.edit()
        editor.putLong(key, value.inWholeMilliseconds)
        editor.apply()
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Duration = value

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Duration) = set(value)
}
