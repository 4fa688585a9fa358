package pellevan.saykit.core

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The rate-app popup: [wasRequested] starts from the stored state and is set once a popup has
 * been asked for; [requestReview] runs the in-app review.
 */
internal class RateAppManagerImpl(val dependencies: DependencyContainer) {
    private val manager = RateAppManager(dependencies)
    val wasRequested = MutableStateFlow(dependencies.settingsStorage.rateAppPopupShown)

    suspend fun requestReview() = manager.runRateAppCheck()
}
