/*
 * Feeds a MaxNativeAdLoader's native ad callbacks into a BDaMaxAdEvent producer through
 * NativeAdEventListener. It suspends until the channel closes and then clears the listener. Unlike
 * the banner collector, it sets no revenue listener.
 */
package pellevan.saykit.core

import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class MaxNativeAdSuspendCollector(
    private val loader: MaxNativeAdLoader,
    private val owner: MaxInPlayLoader
) {

    suspend operator fun invoke(producer: ProducerScope<BDaMaxAdEvent>) {
        val listener = NativeAdEventListener(owner, producer)
        loader.setNativeAdListener(listener)
        producer.awaitClose {
            detachListener(loader)
        }
    }

    companion object {

        fun detachListener(
            loader: MaxNativeAdLoader,
        ) {
            loader.setNativeAdListener(null)
        }
    }
}
