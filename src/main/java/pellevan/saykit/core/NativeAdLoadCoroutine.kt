/*
 * Invoking it loads an ad into the given view through the loader's inner loader.
 */
package pellevan.saykit.core

import com.applovin.mediation.nativeAds.MaxNativeAdView

class NativeAdLoadCoroutine(val loader: MaxInPlayLoader, val adView: MaxNativeAdView) {
    suspend operator fun invoke() {
        loader.loader.loadAd(adView)
    }
}
