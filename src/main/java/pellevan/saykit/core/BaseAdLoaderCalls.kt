package pellevan.saykit.core

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo
import kotlin.time.Duration

/*
 * Names the AdMob full-screen loaders (BaseAdLoader and its units) use for built members.
 */

/** The caller's own start of a load (LoadOptions.fetchStartTime). */
internal val LoadOptions.loadStartTime: Duration? get() = fetchStartTime

/** The ad events' tracker of a component. */
internal val ComponentScope.analytics: AdEventTracker get() = tracker

/** Tracks a named event with a message. */
internal fun AdEventTracker.trackEvent(name: String, message: String? = null) = log(name, message)

/** The game's activity tracker of a component. */
internal val ComponentScope.activityTracker: ActivityProvider get() = activityProvider()

/** The game's activity source of a component. */
internal val ComponentScope.activityProvider: ActivityProvider get() = activityProvider()

/** A loader's own dependencies: it is its component scope. */
internal val BaseAdLoader.dependencies: ComponentScope get() = this

/** A full-screen AdMob ad's data: its response, its format, its ad unit and price estimate. */
internal fun AdmobAdData(adUnitId: String, adType: AdType, info: ResponseInfo, priceEstimate: PriceEstimate?): AdmobAdData =
    AdmobAdData(info, AdInstanceInfo(adType.label), adUnitId, priceEstimate)

/** An ad loaded outside a group (no multi-ad info). */
internal fun AdInfo(
    ad: AdInfo2,
    adUnitType: SuffixedName,
    fetchId: Int,
    loadStartTime: Duration?,
    loadEndTime: Duration,
    floor: Float?,
    floorIndex: Int?,
    payload: String?,
    floorCoefficient: Float?,
    postBidNetworkCoefficient: Float?,
): AdInfo = AdInfo(ad, adUnitType, fetchId, loadStartTime, loadEndTime, floor, floorIndex, payload, floorCoefficient, postBidNetworkCoefficient, multiAdInfo = null)

/** The ad's effective CPM: its revenue so far (in USD where it converts), per thousand. */
internal fun AdInfo2.getEffectiveCPM(): Double = (revenueValue ?: revenueAmount) * 1000

/** Adds a paid event's revenue to the ad's, with the event's precision. */
internal fun AdInfo2.addAdRevenue(amount: Double, precision: String) = reportRevenue(revenueAmount + amount, precision)

/** The precision of a paid event's value, as the ad's data keeps it. */
internal fun revenuePrecision(value: AdValue): String = value.revenueUsd

/** A load or show error of an AdMob full-screen ad of the given unit. */
internal fun LoadErrorEvent(error: AdError, adUnitId: String): LoadErrorEvent =
    LoadErrorEvent(AdLoadError(error.code, error.message, adUnitId))
