/*
 * Wraps a MaxAdView so that invoking this object starts its ad load.
 */
package pellevan.saykit.core

import com.applovin.mediation.ads.MaxAdView

class AdViewLoader(
    private val adView: MaxAdView,
) {
    suspend operator fun invoke() {
        adView.loadAd()
    }
}
