/*
 * Runs one reconfirmation pass. It asks the purchase API to consume the stored token. If
 * confirmations are still pending, it logs the failure, increments the shared attempt counter and
 * schedules the next pass with backoff.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import kotlin.math.pow
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

class BillingReconfirmationAction(
    private val settings: BillingManager,
    private val request: PurchaseToken
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val result = settings.environment.purchaseApi.consume(request)
        // Only a pending retry schedules another, and any other result ends here.
        if (result is FailedConfirmationsPending) {
            val helper = settings.environment.billingConfig
            LogUtil.logError(helper.provider.logger, "BillingReconfirmationHelper", "onReconfirmationFailed", null)
            // The counter is incremented before the delay is computed, so the first retry is based
            // on 2^1 = 2 s. With a 5 s scheduleDelay and a 60 s maxDelay, attempt 3 waits 8 s, and
            // attempt 7's 128 s is cut to 60 s.
            helper.attempts += 1
            // Exponential backoff in seconds, clamped between the helper's delays.
            helper.schedule(
                2.0.pow(helper.attempts).toInt().seconds.inWholeMilliseconds
                    .coerceIn(helper.scheduleDelay.inWholeMilliseconds, helper.maxDelay.inWholeMilliseconds)
                    .milliseconds
            )
        }
    }
}
