/*
 * Bridges a MaxAdView's callbacks into a NetworkMarker producer channel. collect attaches an ad
 * listener and a revenue listener that sends AdRevenueEvent values. It then suspends until the
 * channel closes, and at that point both listeners are removed.
 */
package pellevan.saykit.core

import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAdView
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class MaxAdViewListenerCoroutine(private val view: MaxAdView, private val adUnit: MaxBannerWebLoader2) {
    suspend fun collect(collector: ProducerScope<NetworkMarker>) {
        val listener = AdViewListener(adUnit, collector)
        view.setListener(listener)
        view.setRevenueListener {
            onRevenuePaid(adUnit, collector, it)
        }
        collector.awaitClose {
            clearListeners(view)
        }
    }

    companion object {
        fun onRevenuePaid(adUnit: MaxBannerWebLoader2, collector: ProducerScope<NetworkMarker>, ad: MaxAd) {
            val adData = MaxAdData(ad, null, adUnit.adUnitId)
            // trySend never suspends, so an event is dropped if the channel is full or closed, and
            // the callback is not blocked.
            collector.trySend(AdRevenueEvent(adData))
        }

        fun clearListeners(view: MaxAdView) {
            view.setListener(null)
            view.setRevenueListener(null)
        }
    }
}
