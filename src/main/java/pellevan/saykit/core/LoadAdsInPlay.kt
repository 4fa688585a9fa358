/*
 * Keeps loading ads into the controller's sorted ads list until the configured in-play count is
 * reached. Failed loads are retried with growing delays. The loop exits on the limit, on a null
 * load result or on any error, and the running flag is cleared on every one of these exits.
 */
package pellevan.saykit.core

import kotlin.math.min
import kotlin.math.pow
import kotlin.time.Duration.Companion.seconds

internal class LoadAdsInPlay(private val controller: AdInPlayController) {
    suspend operator fun invoke() {
        val delay = 10.seconds
        var i = 0
        try {
            while (true) {
                // Checked before every load attempt, so a list already at or above the limit
                // triggers no load.
                if (controller.adsState.value.size >= controller.host.settings().config.ads_settings.inplay_ads_count) {
                    return
                }

                // Null when sessionStore is null or load returns null, and both cases end the
                // loop.
                when (val loaded = controller.sessionStore?.load()) {
                    is AdLoadFailure -> {
                        // Back off exponentially, at most 10 seconds
                        val bound = min(delay.inWholeSeconds.toDouble(), 2.0.pow(i)).toInt()
                        // Waits grow as 1, 2, 4 and 8 seconds for i = 0 to 3, then stay at 10
                        // because min(10, 16) = 10.
                        i++
                        kotlinx.coroutines.delay(bound.seconds)
                    }

                    is AdLoadSuccess -> {
                        // Assigning a new sorted list, rather than changing the old one, is what
                        // makes adsState emit the update.
                        controller.adsState.value = controller.adsState.value
                            .plus(loaded.ad)
                            .sortedWith(AdRevenueComparator())
                        // A success resets the backoff, so the next failure waits 1 second again.
                        i = 0
                    }

                    null -> {
                        return
                    }
                }
            }
        } catch (error: Throwable) {
            // Every Throwable, cancellation included, is caught here and logged, and the loop
            // stops.
            controller.host.logger.logError("[AdInPlayController][loadIfNeeded] Error while loading error=${error.message}")
        } finally {
            controller.running.set(false)
        }
    }
}
