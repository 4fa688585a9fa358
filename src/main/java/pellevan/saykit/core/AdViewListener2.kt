/*
 * Turns AdMob banner callbacks into events on a shared flow. Loads and clicks carry ad info built
 * by the loader from the view's response info, and a failed load carries an error tagged with the
 * loader's ad unit id. tryEmit never suspends, so an event is lost when the flow has no room.
 */
package pellevan.saykit.core

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlin.jvm.internal.Ref

class AdViewListener2(private val loader: AdMobBannerWebLoader, private val adView: AdView, private val collector: MutableSharedFlow<Any>, private val revenue: Ref.ObjectRef<Double?>, private val precision: Ref.ObjectRef<String?>) : AdListener() {
    override fun onAdClicked() {
        val adInfo = loader.buildAdInfo(adView.responseInfo, "onAdClicked") ?: return
        // Revenue held in the shared ref wins, then the USD figure, then the raw one, so an empty
        // ref with revenueUsd 0.5 reports 0.5.
        val revenueValue = revenue.element ?: adInfo.revenueUsd ?: adInfo.revenue
        val precisionValue = precision.element ?: adInfo.revenuePrecision
        adInfo.reportRevenue(revenueValue, precisionValue)
        collector.tryEmit(ClickedEvent(adInfo))
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        val event = LoadFailed(AdmobAdError(error, loader.adUnitId))
        collector.tryEmit(event)
    }

    override fun onAdLoaded() {
        loader.buildAdInfo(adView.responseInfo, "onAdLoaded")?.let { collector.tryEmit(LoadedState(it)) }
    }
}
