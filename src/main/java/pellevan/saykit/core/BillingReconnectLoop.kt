package pellevan.saykit.core

import kotlin.math.pow
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.startReconnectionLoop(owner: BillingController) {
    val maxExp = 8
    var exp = 1

    // Exponential backoff: the exponent grows up to maxExp and then stays there
    while (true) {
        if (!isActive) return

        // Raised before the first delay, so waits run 4s, 8s, 16s, up to 256s, then stay at 256s.
        if (exp < maxExp) exp++
        val delayDuration = 2.0.pow(exp).toInt().seconds

        LogUtil.log(owner.host.logger, "GoogleBillingApi", "startReconnectionLoop", "delay=$delayDuration")
        delay(delayDuration)

        withContext(owner.host.coroutineContexts.default) {
            owner.connect()
        }

        // Skips Connecting; once Connected the loop ends, any other state
        // retries.
        val state = owner.stateFlow.first { it !is Connecting }
        if (state is Connected) {
            return
        }
    }
}
