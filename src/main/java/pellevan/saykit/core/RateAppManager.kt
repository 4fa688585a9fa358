/*
 * Launches the in-app review through config.launchReview and records the outcome. Any throwable is
 * logged, tracked as sk_exception and reported to the platform before returning early, while
 * ReviewSuccess is logged and tracked as sk_info.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class RateAppManager (
    dependencies: DependencyContainer,
) : RateAppConfigProvider, RateAppServices by dependencies {
    /**
     * Seeded once from settingsStorage.rateAppPopupShown; as a read-only private StateFlow, this
     * class never changes it afterwards.
     */
    private val stateFlow: StateFlow<Boolean> = MutableStateFlow(dependencies.settingsStorage.rateAppPopupShown)

    suspend fun runRateAppCheck() {
        val result: ReviewResult = try {
            config.launchReview()
        } catch (e: Throwable) {
            val error = "[RateAppManager] Error"
            logger.logException(error, e)
            analytics.trackEvent("sk_exception", message = error, details = e.message)
            platform.reportException(e)
            return
        }

        // Results other than ReviewSuccess are ignored without logging.
        when (result) {
            is ReviewSuccess -> {
                logger.logDebug("[RateAppManager] Success")
                analytics.trackEvent("sk_info", message = "[RateAppManager] Success")
            }
        }
    }
}
