package pellevan.saykit.core

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Requests an interstitial for the loader (AdMobInterstitialLoader runs it on the main
 * dispatcher). InterstitialAd.load needs an activity, so this waits for one; the result arrives
 * through AdMobInterstitialLoadCallback. The caller passes no completion.
 */
internal class AdMobLoadJob(
    private val loader: AdMobInterstitialLoader,
    private val request: AdRequest,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val activity = awaitActivity(loader.activityProvider().currentActivity)
        InterstitialAd.load(activity, loader.adUnitId, request, AdMobInterstitialLoadCallback(loader))
    }
}
