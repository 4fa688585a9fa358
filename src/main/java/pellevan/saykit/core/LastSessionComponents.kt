package pellevan.saykit.core

import android.content.SharedPreferences
import pellevan.shared.common.DateTimeFormatter
import pellevan.shared.platform.CurrentDuration

/**
 * What LastSessionStorage is built from: the game's PlayerPrefs, where the "SAYKIT_LAST_" values
 * are kept, the date format of the older SAYKIT_LAST_TIME value, the log, the error reporter and
 * the clock.
 */
class LastSessionComponents(
    @JvmField val sharedPreferences: Lazy<SharedPreferences>,
    @JvmField val dateTimeFormatter: Lazy<DateTimeFormatter>,
    private val log: Logger,
    private val errorReporter: ErrorReporter,
    private val clock: CurrentDuration,
) : LastSessionDependencies {
    override fun preferences(): SharedPreferences = sharedPreferences.value
    override fun logger(): Logger = log
    override fun analyticsProvider(): ErrorReporter = errorReporter
    override fun getCurrentDuration(): CurrentDuration = clock
}
