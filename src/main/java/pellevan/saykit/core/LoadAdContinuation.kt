/*
 * Returns the first value of a MappedFlow over the clock's event flow, labelled int_load for
 * interstitial or rew_load for rewarded, suspending until one arrives.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.first

internal class LoadAdContinuation(private val owner: FullscreenLoadController) {
    suspend fun run(): Any? {
        val label = when (owner.adType) {
            AdFormat.Interstitial -> "int_load"
            AdFormat.Rewarded -> "rew_load"
        }
        return MappedFlow((owner.dependencies.getClock() as LiveUpdatesManager).eventFlow, label).first()
    }
}
