package pellevan.saykit.core

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * The shortest time between two full-screen shows; a show asked for sooner is ignored.
 */
internal val minShowInterval: Duration = 1.seconds

/**
 * What an ad earns per impression in USD: the resolved revenue when the bad-CPM filter set one,
 * otherwise the revenue the network reported.
 */
internal fun adRevenue(ad: AdInfo2): Double = AdRequestJson.effectiveCpm(ad)

/** The same in 1/100000 USD, as analytics events carry revenue. */
internal fun adRevenueMicros(ad: AdInfo2): Long = AdRequestJson.cpmMicros(ad)

/**
 * An ad as analytics events describe it: the ad itself, the request it was loaded with, how it
 * was chosen, and the other loaded ads (fetchedAds). rewarded marks an interstitial shown in place
 * of a rewarded ad, replace one the live state forced. The full-screen events add the server's
 * ad-group timers, the selection's sort mode, the format's counts over all runs (lc) and in this
 * session (sc), the replacements counted likewise (lcIir, scIir) and a live update's ad (live).
 */
internal fun adToJson(
    ad: AdInfo,
    selection: AdSelection?,
    rewarded: Boolean = false,
    replace: Boolean = false,
    cross: Boolean = false,
    premium: Boolean = false,
    fetchedAds: List<AdInfo>? = null,
    timers: List<Int>? = null,
    sortMode: PurchaseSortMode? = null,
    lc: Int? = null,
    sc: Int? = null,
    lcIir: Int? = null,
    scIir: Int? = null,
    live: Boolean = false,
): JsonObject {
    val group = ad.multiAdInfo
    val options = AdRequestOptions(
        rewarded = rewarded,
        replace = replace,
        fid = ad.fetchId,
        floor = ad.floor,
        payload = ad.payload,
        floorIndex = ad.floorIndex,
        timers = timers,
        unitType = ad.adUnitType,
        postBiddingCoef = ad.floorCoefficient,
        pbCpmCoef = ad.postBidNetworkCoefficient,
        impType = selection?.networkConfig?.findImpressionType() == ComparisonMode.Always,
        cross = cross || selection?.isCrossAdUnitFallback == true,
        ads = fetchedAds,
        sortMode = sortMode,
        lc = lc,
        sc = sc,
        lcIir = lcIir,
        scIir = scIir,
        premium = premium,
        lorder = group?.indexInGroup,
        lcpm = group?.totalCpm,
        unitTypes = group?.groupTypes,
        safeSkipTime = selection?.isSafeTimeoutShow == true,
        lp = live,
    )
    return ad.ad.toJson(options)
}

/** The chosen ad of a show as analytics events describe it. */
internal fun adSelectionToJson(
    selection: AdSelection,
    rewarded: Boolean = false,
    replace: Boolean = false,
    fetchedAds: List<AdInfo>? = null,
): JsonObject = adToJson(selection.adInfo, selection, rewarded, replace, fetchedAds = fetchedAds)

/** Several ads as analytics events list them; null for no list. */
internal fun adsToJson(ads: List<AdInfo>?): JsonArray? {
    if (ads == null) return null
    val array = JsonArray()
    for (ad in ads) {
        array.add(AdInfo2.toJson(ad.ad))
    }
    return array
}

/**
 * Hands a value to the flow's collectors; a collector that fails does not stop the ad flow.
 */
internal suspend fun <T> emitSafe(flow: MutableSharedFlow<T>, value: T) {
    try {
        flow.emit(value)
    } catch (e: Exception) {
        if (e is kotlinx.coroutines.CancellationException) throw e
    }
}
