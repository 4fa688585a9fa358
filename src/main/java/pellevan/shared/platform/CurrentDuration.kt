/*
 * Supplies the current time as a Duration, or as a TimeSnapshot.
 */
package pellevan.shared.platform

import kotlin.time.Duration

import pellevan.common.annotations.InternalApi

@InternalApi
interface CurrentDuration {
    fun getValue(): Duration
    fun getSnapshot(): TimeSnapshot
}
