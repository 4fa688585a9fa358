package pellevan.saykit.core

import android.view.View
import kotlin.time.Duration

/** A banner request was sent. */
internal data class FetchEvent(
    val adUnitId: String,
    val type: AdFormatType,
    val floor: Float?,
    val floorIndex: Int?,
    val floorCoefficient: Float?,
) : BannerAdEvent

/** A banner loaded after duration; hasBackup: the other slot holds a banner too. */
internal data class LoadEvent(
    val adUnit: AdInfo2,
    val height: Int,
    val duration: Duration,
    val type: AdFormatType,
    val floor: Float?,
    val floorIndex: Int?,
    val floorCoefficient: Float?,
    val hasBackup: Boolean,
) : BannerAdEvent

/** A banner request failed after duration. */
internal data class BannerErrorEvent(
    val error: AdError3,
    val duration: Duration,
    val adUnitId: String,
    val type: AdFormatType,
    val floor: Float?,
    val floorIndex: Int?,
    val floorCoefficient: Float?,
) : BannerAdEvent

/**
 * A banner went on screen for impressionTime (its refresh period): its ad, the floor it was
 * loaded with, whether it was an extra load and its request id.
 */
internal data class AdShownEvent(
    val impressionTime: Duration,
    val ad: AdInfo2,
    val floor: Float?,
    val type: AdFormatType,
    val floorIndex: Int?,
    val floorCoef: Float?,
    val inited: Boolean,
    val payload: String?,
) : BannerAdEvent

/** A banner's impression paid revenue (USD). */
internal data class AdPaidEvent(
    val ad: AdInfo2,
    val revenue: Double,
    val type: AdFormatType,
    val floor: Float?,
    val floorIndex: Int?,
    val floorCoef: Float?,
    val inited: Boolean,
    val payload: String?,
) : BannerAdEvent

/** A banner was tapped. */
internal data class BannerClickEvent(val banner: AdBannerView) : BannerAdEvent

/** A banner could not be displayed. */
internal data class BannerFailedEvent(val error: AdError3, val banner: AdBannerView) : BannerAdEvent

/** The banner container went on screen, with the banner's view. */
internal data class BannerDisplayedEvent(val view: View) : BannerAdEvent

/** A banner's revenue event: the ad with its paid revenue. */
internal data class AdRevenueEvent(val ad: AdInfo2) : NetworkMarker

/** A banner view failed to display its ad. */
internal data class DisplayFailedEvent(val error: AdError3, val ad: AdInfo2) : NetworkMarker
