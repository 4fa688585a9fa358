package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow

/**
 * One full-screen format's display as AdFreezeTracker watches it: each show starting (its value is
 * not read), and each close with the ad event that ended the show.
 */
interface AdDisplayState {
    val shows: Flow<Any?>
    val hides: Flow<ConsentMarker>
}
