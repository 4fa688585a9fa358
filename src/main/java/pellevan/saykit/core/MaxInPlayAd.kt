package pellevan.saykit.core

import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView

/**
 * A loaded in-play ad: its data, its view (the in-play layout) and the loader that loaded it, which
 * frees it (DestroyMaxInPlayLoaderAction).
 */
class MaxInPlayAd(
    @JvmField val ad: InPlayData,
    val view: MaxNativeAdView,
    private val source: MaxInPlayLoader,
    val loader: MaxNativeAdLoader,
) : SdkMarker3 {
    val logger: Logger get() = source.logger

    override fun toString(): String = "MaxInPlayAd(ad=$ad)"
}
