package pellevan.shared.platform

import kotlin.time.Duration

/**
 * As a data class, two snapshots are equal when both fields match.
 */
data class TimeSnapshot(val time: Duration, val timeZoneOffset: Duration)
