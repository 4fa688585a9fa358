/*
 * Logs a debug tag, then asks the coordinator's loader to destroy the ad object the coordinator
 * holds.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

class DestroyMaxInPlayLoaderAction(
    private val coordinator: MaxInPlayAd,
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        coordinator.logger.logDebug("[MaxInPlayLoader][destroy]")
        coordinator.loader.destroy(coordinator.ad.maxAd)
    }
}
