/*
 * Runs the load controller's loadBanner as a single suspend call.
 */
package pellevan.saykit.core

internal class StatusLoader(
    private val repository: AdBannerLoadController,
) {
    suspend fun run() = repository.loadBanner()
}
