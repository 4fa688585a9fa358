/*
 * Computes a Duration from a given Duration; implementations get a CurrentDuration through
 * Dependencies.
 */
package pellevan.shared.common

import kotlin.time.Duration
import pellevan.common.annotations.InternalApi
import pellevan.shared.platform.CurrentDuration

@InternalApi
interface TimeDiffer {
    interface Dependencies {
        val currentDuration: CurrentDuration
    }

    fun getDiff(duration: Duration): Duration
}
