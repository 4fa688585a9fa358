package pellevan.saykit.core

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Shows the loader's interstitial on the activity (AdMobInterstitialLoader runs it on the main
 * dispatcher). Without a held interstitial nothing is shown. The caller passes no completion.
 */
internal class AdMobShowJob(
    private val loader: AdMobInterstitialLoader,
    private val activity: Activity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loader.interstitialAd?.show(activity)
    }
}
