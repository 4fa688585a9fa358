package pellevan.saykit.core

import com.google.android.gms.ads.AdRequest
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Requests an interstitial for the loader through InterstitialLoadAction
 * (AdMobInterstitialLoader runs it on the main dispatcher). The caller passes no completion.
 */
internal class AdMobLoadJob(
    private val loader: AdMobInterstitialLoader,
    private val request: AdRequest,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        InterstitialLoadAction(loader, request)(scope)
    }
}
