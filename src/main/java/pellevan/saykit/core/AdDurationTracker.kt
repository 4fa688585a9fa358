package pellevan.saykit.core

/**
 * Told how long each full-screen ad stayed on screen, in milliseconds.
 */
fun interface AdDurationTracker {
    fun trackShowDuration(millis: Int)
}
