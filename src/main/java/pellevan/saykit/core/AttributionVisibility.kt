package pellevan.saykit.core

import kotlinx.coroutines.flow.collect

/**
 * Adjust follows the game's visibility: while collected, the activity tracker's resumed state goes
 * to Adjust's onResume/onPause (AttributionVisibilityCollector).
 */
internal object AttributionVisibility {
    suspend fun collectAttributionsFlow() {
        ServiceLocator.activityTracker.sharedState.collect(AttributionVisibilityCollector.INSTANCE)
    }
}
