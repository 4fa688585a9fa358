package pellevan.saykit.core

import kotlin.coroutines.Continuation

/**
 * Runs for each change of the tracker's shared state: logs whether an activity of the game is
 * resumed.
 */
class ResumedStateAction(
    private val tracker: GameActivityTracker,
    continuation: Continuation<*>?,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(isResumed: Boolean) {
        tracker.logger.logDebug("[GameActivity][resumed] isResumed=$isResumed")
    }
}
