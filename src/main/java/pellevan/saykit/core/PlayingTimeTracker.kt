package pellevan.saykit.core

import kotlin.time.Duration

/**
 * Counts the time the game is played (PlayingTimeTrackerImpl). Callers refresh and read totalTime
 * under the tracker's lock, so the total they read includes the stretch of play still running.
 */
interface PlayingTimeTracker : PlayingTimeSource {
    val totalTime: Duration

    /** Adds the play since the last refresh to totalTime. */
    fun refresh()

    /** refresh, under the name the impression payload calls it. */
    fun updateTime() = refresh()
}
