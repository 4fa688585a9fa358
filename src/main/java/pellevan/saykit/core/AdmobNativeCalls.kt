package pellevan.saykit.core

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError

/*
 * The names AdMobBannerNativeLoader calls, joined to what the web banner loader uses.
 */

/** The loaded native ad's data. */
internal val LoadedState.info: AdmobAdData get() = ad as AdmobAdData

/** The precision of a paid event's value, as the ad's data keeps it. */
internal fun AdValue.toRevenuePrecision(): String = revenueUsd

/** A failed native request: the network's error as the banner's load error. */
internal fun BannerLoadFailed(error: LoadAdError): BannerLoadResult = FailureResult(AdLoadError(error.code, error.message))

/** The tracker's dependencies (its logger). */
internal val AdBannerNoFillTracker.deps get() = dependencies

/** Whether the native banner's last request filled (AdBannerNoFillTracker.filled). */
internal val AdBannerNoFillTracker.isFilled get() = filled

/** An event with an error message only. */
internal fun EventTracker.trackEvent(name: String, errorMessage: String?) = trackEvent(name, error = errorMessage)
