package pellevan.saykit.core

import android.app.Activity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/**
 * The activity provider's implementation: the game's activity tracker.
 */
typealias ActivityProviderImpl = GameActivityTracker

/**
 * The game's activity each time one is there.
 */
val GameActivityTracker.commands: Flow<Activity>
    get() = currentActivity.filterNotNull()

/**
 * The game's activity as the purchase screen is opened from it.
 */
fun MainDispatchDependencies.activityProvider(): ActivityProvider = clock
