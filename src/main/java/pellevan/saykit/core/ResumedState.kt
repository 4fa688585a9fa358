package pellevan.saykit.core

import kotlinx.coroutines.flow.StateFlow

/**
 * The game's resumed state as the web shop's return monitor reads it: [sharedState] is the game
 * activity tracker's, true while the game's activity is resumed.
 */
internal class ResumedState(tracker: GameActivityTracker) {
    @Suppress("UNCHECKED_CAST")
    val sharedState: StateFlow<Boolean> = tracker.sharedState as StateFlow<Boolean>
}
