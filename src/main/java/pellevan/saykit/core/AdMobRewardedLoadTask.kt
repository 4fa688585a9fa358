package pellevan.saykit.core

import com.google.android.gms.ads.AdRequest
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Requests a rewarded ad for the loader through RewardedAdLoadCoroutine (AdMobRewardedLoader
 * runs it on the main dispatcher). The caller passes no completion.
 */
internal class AdMobRewardedLoadTask(
    private val loader: AdMobRewardedLoader,
    private val request: AdRequest,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        RewardedAdLoadCoroutine(loader, request).run(scope)
    }
}
