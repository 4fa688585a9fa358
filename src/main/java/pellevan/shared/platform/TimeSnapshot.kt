package pellevan.shared.platform

import kotlin.time.Duration

/**
 * As a data class, two snapshots are equal when both fields match.
 */
data class TimeSnapshot(@get:JvmName("getTime") val time: Duration, @get:JvmName("getTimeZoneOffset") val timeZoneOffset: Duration) {
    companion object {
        /** The constructor, for Java callers (which pass each Duration as its raw long). */
        @JvmStatic
        @JvmName("of")
        fun of(time: Duration, timeZoneOffset: Duration) = TimeSnapshot(time, timeZoneOffset)
    }
}
