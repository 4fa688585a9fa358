package pellevan.saykit.core

import kotlinx.coroutines.Job
import kotlin.time.Duration

/**
 * Measures how long a full-screen ad is really on screen: from start() to the close, less the
 * spans the app spent in the background (pause() to resume()). The manager stops it when the ad
 * closes and reads accumulated.
 */
internal class ShowTimer(val context: FullscreenAdsContext) {
    var running = false
    var paused = false
    var startedAt: Duration = Duration.ZERO
    var accumulated: Duration = Duration.ZERO

    /** A job the host runs while the timer runs, such as one following the app's foreground. */
    var job: Job? = null

    fun start() {
        job?.cancel()
        job = null
        running = true
        paused = false
        accumulated = Duration.ZERO
        startedAt = context.currentDuration.value
    }

    fun pause() {
        if (!running || paused) return
        accumulated += context.currentDuration.value - startedAt
        paused = true
    }

    fun resume() {
        if (!running || !paused) return
        startedAt = context.currentDuration.value
        paused = false
    }
}
