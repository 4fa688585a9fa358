/*
 * Suspends until the coordinator's visible flow emits null; throws if the flow ends first.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.first

internal class FlowCollectJob(private val repository: AdBannerCoordinator) {
    
    suspend fun run() =
        repository.visible.first { adInfo -> adInfo == null }
    
}
