package pellevan.saykit.core

import com.google.android.gms.ads.ResponseInfo

/** An AdMob ad's data, as the AdMob native banner loader names it. */
internal typealias AdmobAdInfo = AdmobAdData

/** A native ad's data: its response, its format, its ad unit and price estimate. */
internal fun AdmobAdInfo(responseInfo: ResponseInfo, format: AdSizeType, sdkPlacement: String, gamPlacement: PriceEstimate?): AdmobAdData =
    AdmobAdData(responseInfo, AdInstanceInfo(format.label), sdkPlacement, gamPlacement)
