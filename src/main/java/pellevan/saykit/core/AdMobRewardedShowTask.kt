package pellevan.saykit.core

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Shows the loader's rewarded ad on the activity (AdMobRewardedLoader runs it on the main
 * dispatcher); the reward the player earns becomes UserRewarded. Without a held rewarded ad
 * nothing is shown. The caller passes no completion.
 */
internal class AdMobRewardedShowTask(
    private val loader: AdMobRewardedLoader,
    private val activity: Activity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loader.rewardedAd?.show(activity) {
            loader.loadedAd?.let { loader.events.tryEmit(UserRewarded(it)) }
        }
    }
}
