/*
 * Wraps an AdView and its ad request so the ad load can be started from a suspend call.
 */
package pellevan.saykit.core

import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.admanager.AdManagerAdRequest

internal class AdViewLoadCoroutine(
    private val view: AdView,
    private val request: AdManagerAdRequest
) {
    suspend fun invoke() {
        view.loadAd(request)
    }
}
