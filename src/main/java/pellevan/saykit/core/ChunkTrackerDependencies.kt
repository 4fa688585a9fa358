package pellevan.saykit.core

/**
 * What ChunkTrackerImpl reports with: the event logger, the level timer that keeps the chunk, and
 * the interstitial lost tracker that hears of each new chunk.
 */
interface ChunkTrackerDependencies {
    val analyticsTracker: EventLogger
    val levelTimer: LevelTimer
    val interstitialLostTracker: InterstitialLostTracker
}
