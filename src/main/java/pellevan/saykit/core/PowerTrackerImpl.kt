package pellevan.saykit.core

/**
 * Keeps the device's latest thermal state for the game to read. It starts observing when made;
 * until the first report the state is "unknown".
 */
class PowerTrackerImpl(val dependencies: Dependencies) {
    interface Dependencies {
        val powerHandler: PowerHandler
        val logger: Logger
    }

    /**
     * Name of the latest thermal state, e.g. "none" or "severe".
     */
    @Volatile
    var thermalState: String = "unknown"
        private set

    init {
        dependencies.powerHandler.observeThermalState { state ->
            dependencies.logger.logDebug("[PowerTracker][thermalState] $state")
            thermalState = state.name
        }
    }
}
