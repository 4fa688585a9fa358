/*
 * Forwards every event from the primary loaders' flow into the controller's loadEvents collector,
 * suspending until that flow completes.
 */
package pellevan.saykit.core

internal class CollectFlowCoroutine2(
    private val fullscreenLoadController: FullscreenLoadController
) {
    suspend fun run() {
        this.fullscreenLoadController.primaryLoaders.events.collect(this.fullscreenLoadController.loadEvents)
    }
}
