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

    /** An interstitial was shown (AdEventHandler marks it on every impression). */
    var isShown = false

    /** Lost chances are tracked from shownAt on; off while the config's disable_interstitial_lost is set. */
    var isTracking = false

    /** When the interstitial that started the tracking was shown. */
    var shownAt: Duration? = null

    /** A rewarded ad was shown, at rewardedShownTime (RewardedEventCollector marks it). */
    var rewardedShown = false

    var rewardedShownTime: Duration? = null
}
