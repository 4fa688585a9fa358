package pellevan.saykit.core

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView

/**
 * Turns the in-play loader's native ad callbacks into its load events (InPlayLoaded,
 * InPlayLoadFailed, ClickedEvent), tagged with its ad unit id.
 */
internal class InPlayAdListener(private val loader: MaxInPlayLoader) : MaxNativeAdListener() {
    override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
        loader.events.tryEmit(InPlayLoaded(InPlayData(ad, MaxAdData(ad, null, loader.adUnitId))))
    }

    override fun onNativeAdLoadFailed(adUnitId: String?, error: MaxError) {
        loader.events.tryEmit(InPlayLoadFailed(AdError2(error, loader.adUnitId)))
    }

    override fun onNativeAdClicked(ad: MaxAd) {
        loader.events.tryEmit(ClickedEvent2(MaxAdData(ad, null, loader.adUnitId)))
    }
}
