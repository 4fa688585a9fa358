package pellevan.saykit.core

import android.content.SharedPreferences

/**
 * The number of this app launch: the stored count plus one, written back at once under
 * SAYKIT_LAST_APP_SESSION_NUMBER (the key LastSessionStorage reads the last launch's number from).
 */
class SessionInfo(preferences: SharedPreferences) {
    val sessionNumber: Int = preferences.getInt(KEY, 0).coerceAtLeast(0) + 1

    init {
        preferences.edit().putInt(KEY, sessionNumber).apply()
    }

    private companion object {
        const val KEY = "SAYKIT_LAST_APP_SESSION_NUMBER"
    }
}
