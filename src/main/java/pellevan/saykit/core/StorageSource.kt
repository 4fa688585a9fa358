package pellevan.saykit.core

/**
 * Where LevelTimer keeps the start times it measures from, and the playing-time clock it measures
 * with.
 */
interface StorageSource {
    fun storage(): AnalyticsSettings

    fun timer(): PlayingTimeTrackerImpl
}
