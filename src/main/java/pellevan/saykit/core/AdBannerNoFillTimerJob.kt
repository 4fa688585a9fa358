/*
 * Loops forever; after each 15-second delay and activity check it logs a debug line, stamps the
 * tracker's timeout, and logs a banner_no_fill event.
 */
package pellevan.saykit.core

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import pellevan.shared.util.checkIsActive

class AdBannerNoFillTimerJob(
    private val tracker: BannerNoFillTracker,
) {
    // Reports a banner no-fill every 15 seconds while the coroutine stays active.
    suspend fun run() {
        while (true) {
            delay(15.seconds)
            checkIsActive()
            tracker.parent.logger.logDebug("[AdBannerNoFillTracker][timerTick]")
            // Overwritten on every tick, so it holds the parent's duration at the most recent
            // no-fill report.
            tracker.timeout = tracker.parent.currentDuration.value
            EventLogger.log(
                tracker.parent.statistics,
                event = "banner_no_fill",
            )
        }
    }
}
