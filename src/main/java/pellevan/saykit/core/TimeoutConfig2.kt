package pellevan.saykit.core

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Defaults: 0 retries, and a timeout built from 5 with DurationUnit.SECONDS.
 */
object TimeoutConfig2 {
    const val DEFAULT_RETRIES = 0
    val DEFAULT_TIMEOUT: Duration = 5.toDuration(DurationUnit.SECONDS)
}
