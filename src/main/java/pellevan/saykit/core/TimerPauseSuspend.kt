/*
 * When the tracker is active, closes any open background interval into totalBackgroundTime, clears
 * lastClickAt, and sets foregroundAt to the timestamp if the session went background.
 */
package pellevan.saykit.core

import kotlin.time.Duration

internal class TimerPauseSuspend(private val controller: AdDisplayTracker, private val timestamp: Duration) {
    suspend operator fun invoke() {
        with(controller) {
            if (!isActive()) return

            session?.apply {
                // For example, a background start of 10 s with a timestamp of 13 s adds 3 s, and
                // then the start is cleared.
                backgroundStartAt?.also { backgroundStartAt ->
                    totalBackgroundTime += timestamp - backgroundStartAt
                    this.backgroundStartAt = null
                }
                lastClickAt = null
                if (wentBackground) {
                    foregroundAt = timestamp
                }
            }
        }
    }
}
