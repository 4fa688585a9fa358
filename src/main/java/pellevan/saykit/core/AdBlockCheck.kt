package pellevan.saykit.core

import kotlin.time.TimedValue

/**
 * One of the detector's checks of a host, timed.
 */
internal fun interface AdBlockCheck {
    suspend fun check(host: String): TimedValue<AdBlockCheckResult>
}
