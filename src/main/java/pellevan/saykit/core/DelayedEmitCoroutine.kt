/*
 * Waits for the given duration, cut to whole milliseconds, then emits one ReconfirmationTick on
 * the owner's channel.
 */
package pellevan.saykit.core

import kotlinx.coroutines.delay
import kotlin.time.Duration

internal class DelayedEmitCoroutine(
    private val delayDuration: Duration,
    private val owner: BillingReconfirmationScheduler
) {
    suspend fun invokeSuspend() {
        delay(delayDuration.inWholeMilliseconds)
        owner.channel.emit(ReconfirmationTick)
    }
}
