/*
 * Republishes the banner view into the coordinator's requests value on every state emission;
 * collect suspends while the flow runs.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package pellevan.saykit.core

class StateCollector2(
    private val ad: AdBannerView,
    private val bannerAd: AdBannerCoordinator,
) {
    suspend fun collect() {
        ad.stateFlow().collect {
            bannerAd.requests.value = ad
        }
    }
}
