package pellevan.saykit.core

import kotlin.time.Duration
import pellevan.shared.platform.CurrentDuration

/**
 * Counts playing time: each refresh adds the time passed since the previous refresh (or since the
 * tracker was made). Callers lock the tracker around refresh and the read of totalTime.
 */
class PlayingTimeTrackerImpl(private val currentDuration: CurrentDuration) {
    private var lastRefresh: Duration = currentDuration.getValue()
    var totalTime: Duration = Duration.ZERO

    fun refresh() {
        val now = currentDuration.getValue()
        totalTime += now - lastRefresh
        lastRefresh = now
    }
}
