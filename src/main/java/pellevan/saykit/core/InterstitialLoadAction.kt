/*
 * Starts an AdMob interstitial load for the provider's ad unit on an Activity obtained from the
 * tracker, and reports the outcome through a callback bound to the provider.
 */
package pellevan.saykit.core

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.CoroutineScope

class InterstitialLoadAction(
    private val provider: AdMobInterstitialLoader,
    private val loadRequest: AdRequest,
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val activity: Activity = awaitActivity(provider.dependencies.activityTracker.currentActivity)
        // Returns at once; the loaded ad or the error arrives later through the callback.
        InterstitialAd.load(
            activity,
            provider.adUnitId,
            loadRequest,
            InterstitialLoadCallback(provider),
        )
    }
}
