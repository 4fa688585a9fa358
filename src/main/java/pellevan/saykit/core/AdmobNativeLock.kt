package pellevan.saykit.core

import android.view.View
import com.google.android.gms.ads.nativead.NativeAdView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterIsInstance

/**
 * A loaded AdMob native banner: its view, its data, and its load's event flow, from which the paid
 * events reach whoever shows the banner (as a web banner's revenue events do). Floor, floor index,
 * coefficient and request id stay null until set, isExtraLoad false.
 */
internal class AdmobNativeLock(
    private val info: AdmobAdData,
    private val events: MutableSharedFlow<NativeAdEvent>,
    private val loader: AdMobBannerNativeLoader,
    private val adView: NativeAdView,
) : AdBannerView {
    private var floor: Float? = null
    private var floorIndex: Int? = null
    private var floorCoefficient: Float? = null
    private var extraLoad = false
    private var requestId: String? = null

    override fun getView(): View = adView

    override fun getAdInfo(): AdInfo2 = info

    override fun getType(): AdFormatType = loader.bannerType

    /** The paid events of the shown ad. */
    override fun getImpressionFlow(): Flow<RevenueEvent> = events.filterIsInstance<RevenueEvent>()

    /** A native banner reports no clicks. */
    override fun getClickFlow(): Flow<Any> = emptyFlow()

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

    override fun destroy() {
        loader.logger.logDebug("[AdMobBannerNativeLoader][destroy]")
        adView.destroy()
    }

    override fun toString(): String =
        "AdBanner(ad=${AdInfo2.toJson(info)}, type=${loader.bannerType}, floor=$floor, floorIndex=$floorIndex, floorCoefficient=$floorCoefficient, isExtraLoad=$extraLoad)"
}
