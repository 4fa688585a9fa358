/*
 * Forwards each value emitted by the controller's source extraLoaders flow to its loadEvents
 * collector, suspending until that flow ends.
 */
package pellevan.saykit.core

internal class CollectStateFlow(private val viewModel: FullscreenLoadController) {
    suspend operator fun invoke() {
        viewModel.source.extraLoaders.collect(viewModel.loadEvents)
    }
}
