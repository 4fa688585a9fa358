package pellevan.saykit.core

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

// Combines the coordinator's visibility, activity commands and load flow, and collects the result.
internal class FlowCollectLambda(
    private val coordinator: AdBannerCoordinator
) {
    suspend operator fun invoke() {
        // Three flows are combined, and BannerVisibilityCollector is the combining function.
        // Nothing emits until each flow has produced one value.
        val combinedFlow = combine(
            coordinator.visible,
            coordinator.dependencies.activityTracker.commands,
            flow(BannerLoadCoroutine(coordinator)),
            BannerVisibilityCollector(coordinator)
        )

        // collect() with no action just keeps the sources running until the caller is cancelled.
        combinedFlow.collect()
    }
}
