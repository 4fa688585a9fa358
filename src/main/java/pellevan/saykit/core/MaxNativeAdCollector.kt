/*
 * Turns a MaxNativeAdLoader's callbacks into events on a channel producer. Invoking it installs a
 * NativeAdListener and a revenue listener, then suspends until the producer's channel closes.
 */
package pellevan.saykit.core

import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class MaxNativeAdCollector(
    private val loader: MaxNativeAdLoader,
    private val owner: MaxBannerNativeLoader2
) {

    suspend operator fun invoke(producer: ProducerScope<Any>) {
        val listener = NativeAdListener(owner, producer)
        loader.setNativeAdListener(listener)
        loader.setRevenueListener { ad -> onRevenuePaid(owner, producer, ad) }
        // Suspends until the channel is closed or the collector is cancelled. Clearing both
        // listeners at that point stops callbacks into a closed producer.
        producer.awaitClose {
            detachListeners(loader)
        }
    }

    companion object {

        fun detachListeners(
            loader: MaxNativeAdLoader,
        ) {
            loader.setNativeAdListener(null)
            loader.setRevenueListener(null)
        }

        fun onRevenuePaid(
            owner: MaxBannerNativeLoader2,
            producer: ProducerScope<Any>,
            ad: MaxAd
        ) {
            val data = MaxAdData(
                ad,
                null,
                owner.adUnitId,
            )
            // trySend never suspends inside the callback, so if the channel cannot accept the
            // event, the event is dropped.
            producer.trySend(
                AdRevenueEvent(data)
            )
        }
    }
}
