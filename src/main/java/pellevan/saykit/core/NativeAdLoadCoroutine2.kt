/*
 * Starts a MAX native ad load into the given view; results arrive through the loader's own
 * listener, not through collector.
 */
package pellevan.saykit.core

import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import kotlinx.coroutines.flow.FlowCollector

private class NativeAdLoadCoroutine2(
    val loader: MaxNativeAdLoader,
    val view: MaxNativeAdView,
) {
    suspend fun run(collector: FlowCollector<*>) {
        loader.loadAd(view)
    }
}
