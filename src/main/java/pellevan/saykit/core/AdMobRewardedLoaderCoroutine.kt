/*
 * Waits for a current activity, then starts a rewarded AdMob load whose outcome reaches the loader
 * through RewardedLoadCallback.
 */
package pellevan.saykit.core

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlinx.coroutines.CoroutineScope

internal class RewardedAdLoadCoroutine(
    val loader: AdMobRewardedLoader,
    val request: AdRequest,
) {
    /**
     * Returns once the load is started, not when it finishes.
     */
    suspend fun run(scope: CoroutineScope) {
        val activity = awaitActivity(loader.dependencies.activityProvider.currentActivity)

        RewardedAd.load(activity, loader.adUnitId, request, RewardedLoadCallback(loader))
    }
}
