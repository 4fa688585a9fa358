/*
 * Runs the manager's fetchInterstitialInternal with the fallback flag, force-reload flag and ad
 * config list captured when the action was built.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

internal class LoadAction(
    private val manager: AdManagerFullscreen,
    private val useFallback: Boolean,
    private val forceReload: Boolean,
    private val adConfigs: List<AdConfig>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        manager.fetchInterstitialInternal(useFallback, forceReload, adConfigs)
    }
}
