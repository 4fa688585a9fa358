/*
 * Forwards each native ad that the MAX loader reports as loaded into events through a callback
 * flow. The call suspends while collection runs, and the listener is cleared when the flow closes.
 */
package pellevan.saykit.core

import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

private suspend fun MaxInPlayLoader.collectNativeAds() {
    val adLoader = loader
    callbackFlow {
        adLoader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
                trySend(ad)
            }
        })
        awaitClose { adLoader.setNativeAdListener(null) }
    }.collect(events)
}
