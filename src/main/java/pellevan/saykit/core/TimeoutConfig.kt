package pellevan.saykit.core

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Timeout bounds from 1 to 10 seconds, converted through DurationKt.toDuration; the retry counter starts at 0.
 */
object TimeoutConfig {
    const val initialRetry: Int = 0
    val minTimeout: Duration = 1.toDuration(DurationUnit.SECONDS)
    val maxTimeout: Duration = 10.toDuration(DurationUnit.SECONDS)
}
