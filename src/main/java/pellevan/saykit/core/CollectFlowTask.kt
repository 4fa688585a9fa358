/*
 * Invoked as a suspend function, collects the banner's events into a RequestMappingCollector over
 * the coordinator's requests; the scope is unused.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

class CollectFlowTask(
    private val banner: AdBannerView,
    private val coordinator: AdBannerCoordinator,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        banner.events().collect(RequestMappingCollector(coordinator.requests, banner))
    }
}
