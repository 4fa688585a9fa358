/*
 * Collects the activity tracker's shared state into the attribution visibility collector.
 */
package pellevan.saykit.core

private class StateCollectAction {
    suspend operator fun invoke() {
        ServiceLocator.activityTracker.sharedState.collect(AttributionVisibilityCollector.INSTANCE)
    }
}
