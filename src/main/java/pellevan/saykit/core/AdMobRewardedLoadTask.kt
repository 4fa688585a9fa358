package pellevan.saykit.core

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Requests a rewarded ad for the loader (AdMobRewardedLoader runs it on the main dispatcher).
 * RewardedAd.load needs an activity, so this waits for one; the result arrives through
 * RewardedLoadCallback. The caller passes no completion.
 */
internal class AdMobRewardedLoadTask(
    private val loader: AdMobRewardedLoader,
    private val request: AdRequest,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val activity = awaitActivity(loader.activityProvider().currentActivity)
        RewardedAd.load(activity, loader.adUnitId, request, RewardedLoadCallback(loader))
    }
}
