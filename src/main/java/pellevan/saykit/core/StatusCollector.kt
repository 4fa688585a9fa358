package pellevan.saykit.core

/** Forwards the load controller's requests into [AdBannerCoordinator.requests]. */
internal class StatusCollector(
    private val owner: AdBannerCoordinator,
) {
    /**
     * Fails with ClassCastException unless adsRepository is an AdBannerLoadController.
     */
    suspend fun run() {
        (owner.dependencies.adsRepository as AdBannerLoadController).requestChannel.collect(owner.requests)
    }
}
