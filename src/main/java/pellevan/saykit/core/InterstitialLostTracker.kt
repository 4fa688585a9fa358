package pellevan.saykit.core

import kotlin.time.Duration

/**
 * Marks where the current stretch of play began: the start of the latest level, stage or extra
 * (reset) or chunk (chunkStarted). An interstitial chance is counted as lost from this mark on.
 */
class InterstitialLostTracker(@JvmField val dependencies: InterstitialLostTrackerDependencies) {
    /**
     * The time of the latest start, or null before the first one.
     */
    var startedAt: Duration? = null
        private set

    fun reset() {
        startedAt = dependencies.currentDuration.getValue()
    }

    fun chunkStarted() {
        reset()
    }
}
