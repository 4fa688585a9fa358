package pellevan.saykit.core

import android.content.SharedPreferences
import pellevan.shared.platform.CurrentDuration

/**
 * What LastSessionStorage writes through: the preferences that keep the last session's values, the
 * log and the error reporter of failed writes, and the clock.
 */
interface LastSessionDependencies {
    fun preferences(): SharedPreferences
    fun logger(): Logger
    fun analyticsProvider(): ErrorReporter
    fun getCurrentDuration(): CurrentDuration
}
