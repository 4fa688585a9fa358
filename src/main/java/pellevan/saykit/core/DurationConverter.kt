package pellevan.saykit.core

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * Room type converter of Duration: the database keeps whole milliseconds. A null value stays null
 * both ways.
 */
class DurationConverter {
    companion object {
        @JvmStatic
        @JvmName("fromMillis")
        fun fromMillis(millis: Long?): Duration? = millis?.milliseconds

        @JvmStatic
        @JvmName("toMillis")
        fun toMillis(duration: Duration?): Long? = duration?.inWholeMilliseconds
    }
}
