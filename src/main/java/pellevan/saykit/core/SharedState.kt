package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow

/**
 * What the full-screen formats share for AdFreezeTracker: each emission ends the pending freeze
 * checks of both formats (the ads are no longer on screen).
 */
interface SharedState {
    val interruptions: Flow<Unit>
}
