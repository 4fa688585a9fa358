/*
 * Adapts one loaded MAX native ad to the AdBannerView contract. The view, the impression and click
 * flows, the ad info and the format type are fixed at construction and returned as given. Floor,
 * floor index, floor coefficient, the extra-load flag and the request id are plain mutable fields
 * that callers fill in after creation and read back later. destroy ends the ad's life by releasing
 * it through the loader and detaching the view.
 */
package pellevan.saykit.core

import android.view.View
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import kotlinx.coroutines.flow.Flow

/**
 * A loaded MAX native banner: its ad in the app's native layout (adView). Its impressions carry
 * the revenue they paid and its clicks come from the loader's listener.
 */
internal class NativeAdLoadContinuation(
    val ad: CustomAdData,
    private val notificationFlow: Flow<ClickedEvent2>,
    private val revenueFlow: Flow<AdRevenueEvent>,
    private val type: AdFormatType,
    private val adView: MaxNativeAdView,
    private val delegate: MaxBannerNativeLoader2,
    private val loader: MaxNativeAdLoader,
) : AdBannerView {
    /**
     * The floor fields stay null until their setters are called, and toString prints them as null
     * until then.
     */
    private var floor: Float? = null
    private var floorIndex: Int? = null
    private var floorCoefficient: Float? = null
    private var extraLoad = false
    private var requestId: String? = null

    override fun getView(): View = adView

    override fun getImpressionFlow(): Flow<AdRevenueEvent> = revenueFlow

    override fun getClickFlow(): Flow<ClickedEvent2> = notificationFlow

    override fun getAdInfo(): AdInfo2 = ad

    override fun getType(): AdFormatType = type

    override fun getFloor(): Float? = floor

    override fun setFloor(floor: Float?) {
        this.floor = floor
    }

    override fun getFloorIndex(): Int? = floorIndex

    override fun setFloorIndex(floorIndex: Int?) {
        this.floorIndex = floorIndex
    }

    override fun getFloorCoefficient(): Float? = floorCoefficient

    override fun setFloorCoefficient(floorCoefficient: Float?) {
        this.floorCoefficient = floorCoefficient
    }

    override fun isExtraLoad(): Boolean = extraLoad

    override fun setExtraLoad(extraLoad: Boolean) {
        this.extraLoad = extraLoad
    }

    override fun getRequestId(): String? = requestId

    override fun setRequestId(requestId: String?) {
        this.requestId = requestId
    }

    /** Frees the ad and takes its view off the layout it is in. */
    override fun destroy() {
        delegate.logger.logDebug("[MaxBannerNativeLoader][destroy]")
        // The view is detached after the loader frees the ad, and removal is skipped when the view
        // has no ViewGroup parent.
        loader.destroy(ad.maxAd)
        (adView.parent as? android.view.ViewGroup)?.removeView(adView)
    }

    /**
     * requestId is left out of this text.
     */
    override fun toString(): String =
        "AdBanner(ad=${AdInfo2.toJson(ad)}, type=$type, floor=$floor, floorIndex=$floorIndex, floorCoefficient=$floorCoefficient, isExtraLoad=$extraLoad)"
}
