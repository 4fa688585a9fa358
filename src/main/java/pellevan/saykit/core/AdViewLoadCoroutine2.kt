/*
 * Loads an AdView with the given request on the main coroutine context taken from the owner's
 * delegate, by running AdViewLoadCoroutine inside withContext.
 */
package pellevan.saykit.core

import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import kotlinx.coroutines.withContext

class AdViewLoadCoroutine2(
    private val owner: AdMobBannerWebLoader,
    private val adView: AdView,
    private val adRequest: AdManagerAdRequest
) {
    suspend operator fun invoke() = withContext(owner.delegate.coroutineContexts.main) {
        AdViewLoadCoroutine(adView, adRequest).invoke()
    }
}
