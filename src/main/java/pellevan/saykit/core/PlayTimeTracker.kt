package pellevan.saykit.core

import kotlin.time.Duration

/**
 * The time the player has played; update() adds the time since the last update. Callers update and
 * read it under the tracker's lock.
 */
interface PlayTimeTracker {
    val playedTime: Duration

    fun update()
}
