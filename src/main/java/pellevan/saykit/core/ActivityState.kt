package pellevan.saykit.core

/**
 * Where the game's activity is in its lifecycle, as GameActivityTracker last saw it. The created,
 * resumed and paused states carry the activity; the initial and destroyed states have none.
 */
sealed class ActivityState
