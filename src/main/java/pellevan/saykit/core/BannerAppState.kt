package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow

/**
 * The app state the banner follows: the app coming back on screen, and the banner floor
 * coefficient a live update set (null when none), read and written under lock.
 */
interface BannerAppState {
    val lock: Any
    var floorCoefficient: Float?

    /** Emits each time the app is visible again. */
    fun onVisible(): Flow<Unit>
}
