/*
 * Passes each value from the config request channel to owner.requests until that flow completes.
 */
package pellevan.saykit.core

internal class FlowCollectAction3(
    private val owner: AdBannerCoordinator
) {
    suspend operator fun invoke() {
        owner.dependencies.configRepository.requestChannel
            .collect(owner.requests)
    }
}
