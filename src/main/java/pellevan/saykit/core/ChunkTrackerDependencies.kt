package pellevan.saykit.core

/**
 * What ChunkTrackerImpl reports with: the event logger, the level timer that keeps the chunk, the
 * interstitial lost tracker that hears of each new chunk, and the JSON service SayKit writes the
 * chunk params with.
 */
interface ChunkTrackerDependencies {
    val analyticsTracker: EventLogger
    val levelTimer: LevelTimer
    val interstitialLostTracker: InterstitialLostTracker
    val jsonSerializer: JsonSerializer
}
