package pellevan.saykit.core

/**
 * Adjust follows the game's visibility: while collected, the activity tracker's resumed state goes
 * to Adjust's onResume/onPause (AttributionVisibilityCollector).
 */
internal object AttributionVisibility {
    suspend fun collectAttributionsFlow() {
        throw IllegalStateException("The visibility collection waits for AttributionVisibilityCollector (ServiceLocator.attribution)")
    }
}
