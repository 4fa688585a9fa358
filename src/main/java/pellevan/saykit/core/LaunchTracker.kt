package pellevan.saykit.core

import pellevan.shared.platform.TimeSnapshot

/**
 * The record of the app's launches: when each started, its lifecycle count and the time snapshot
 * of the start (kept in the game's PlayerPrefs).
 */
interface LaunchTracker {
    fun addLevelCompleted(timeMillis: Long)

    fun readString(key: String): String?

    fun startNewLifecycle()

    fun setSnapshot(snapshot: TimeSnapshot)
}
