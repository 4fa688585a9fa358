package pellevan.saykit.core

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo

/*
 * AdMob banner data as AdMobBannerWebLoader builds and updates it.
 */

/** A banner's data: its response, its size as the ad's format, its ad unit and price estimate. */
internal fun AdmobAdData(responseInfo: ResponseInfo, adSize: AdSizeType, adUnitId: String, venueHash: PriceEstimate?): AdmobAdData =
    AdmobAdData(responseInfo, AdInstanceInfo(adSize.label), adUnitId, venueHash)

/** Sets the banner's paid revenue and its precision. */
internal fun AdmobAdData.setRevenue(amount: Double, precision: String) = reportRevenue(amount, precision)

/** The precision of a paid event's value, as the ad's data keeps it. */
internal val AdValue.revenueUsd: String
    get() = when (precisionType) {
        AdValue.PrecisionType.ESTIMATED -> "estimated"
        AdValue.PrecisionType.PUBLISHER_PROVIDED -> "publisher_provided"
        AdValue.PrecisionType.PRECISE -> "precise"
        else -> "unknown"
    }

/** Whether the web banner's last request filled (AdBannerNoFillTracker.webFilled). */
internal val AdBannerNoFillTracker.webLoaded get() = webFilled
