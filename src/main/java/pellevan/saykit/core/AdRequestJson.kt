/*
 * Builds the JSON body that describes one loaded ad for a request, combining the ad's revenue and
 * identity with the request options. CPM values are scaled by 100000 and rounded. Optional fields
 * are added only when present, and boolean options appear as 1 only when true, never as 0. The ad
 * unit type is taken from unitTypes joined by hyphens, falling back to the single unitType.
 */
package pellevan.saykit.core

import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlin.math.roundToInt
import kotlin.math.roundToLong

internal object AdRequestJson {

    /**
     * Prefers revenueValue and falls back to revenueAmount when it is null; cpmMicros and toJson
     * both price the ad through this.
     */
    @JvmStatic
    fun effectiveCpm(adInfo: AdInfo2): Double = adInfo.revenueValue ?: adInfo.revenueAmount

    /**
     * The ad's request time (AdInfoComparator's key), null where the ad keeps none.
     */
    @JvmStatic
    fun getRequestTime(adInfo: AdInfo2): Long? = adInfo.requestTime

    @JvmStatic
    fun cpmMicros(adInfo: AdInfo2): Long {
        // Scales by 100000 and rounds to a Long, so a CPM of 1.234567 gives 123456.7, which
        // becomes 123457.
        return (effectiveCpm(adInfo) * 100000).roundToLong()
    }

    @Suppress("CyclomaticComplexMethod")
    @JvmStatic
    fun toJson(adInfo: AdInfo2, options: AdRequestOptions): JsonObject {
        val json = JsonObject()
        // Uses the same scaling as cpmMicros but rounds to an Int.
        json.addProperty("cpm", (effectiveCpm(adInfo) * 100000).roundToInt())
        // fcpm marks that cpm came from revenueValue; scpm then keeps revenueAmount, scaled the
        // same way, so both figures reach the request.
        if (adInfo.revenueValue != null) {
            json.addProperty("fcpm", 1)
            json.addProperty("scpm", (adInfo.revenueAmount * 100000).roundToInt())
        }
        options.fid?.also { json.addProperty("fid", it) }
        adInfo.adUnitId?.also { json.addProperty("ad_unit_id", it) }
        adInfo.creativeId?.also { json.addProperty("creative_id", it) }
        // The network name is always written, lowercased.
        json.addProperty("network_name", adInfo.networkName.lowercase())
        adInfo.dspName?.also { json.addProperty("dsp_name", it) }
        adInfo.revenuePrecision?.also { json.addProperty("revenue_precision", it) }

        options.floor?.also { json.addProperty("floor", it) }
        options.payload?.also { json.addProperty("payload", it) }
        options.floorIndex?.also { json.addProperty("floor_index", it) }
        options.bannerFloorCoef?.also { json.addProperty("banner_floor_coef", it) }
        options.timers?.also { timers ->
            json.add("timers", Gson().toJsonTree(timers, TimersTypeToken().type))
        }
        // extraLoad is nullable, so only an explicit true adds the flag; false and null both leave
        // it out.
        if (options.extraLoad == true) {
            json.addProperty("extra_load", 1)
        }
        if (options.rewarded) {
            json.addProperty("rewarded", 1)
        }
        if (options.replace) {
            json.addProperty("replace", 1)
        }

        (options.unitTypes?.joinToString("-") { unit -> unit.name() } ?: options.unitType?.name())
            ?.also { json.addProperty("ad_unit_type", it) }

        // A coefficient of exactly 1f counts as neutral and is omitted; the same rule applies to
        // pb_cpm_c below.
        options.postBiddingCoef?.takeIf { it != 1f }?.also {
            json.addProperty("post_bidding_coef", it)
        }
        options.pbCpmCoef?.takeIf { it != 1f }?.also { json.addProperty("pb_cpm_c", it) }

        // A null or empty list omits the key; each ad is converted by
        // AdRequestMapper.createAdRequest before Gson serializes the list.
        options.ads?.takeIf { it.isNotEmpty() }?.also { ads ->
            json.add(
                "ads",
                Gson().toJsonTree(
                    ads.map(AdRequestMapper::createAdRequest),
                    AdsTypeToken().type,
                )
            )
        }

        // The sort mode's str goes under the key reason and is skipped when either the mode or its
        // str is null.
        options.sortMode?.str?.apply { json.addProperty("reason", this) }
        options.lc?.also { json.addProperty("lc", it) }
        options.sc?.also { json.addProperty("sc", it) }

        options.lcIir?.also { json.addProperty("lc_iir", it) }
        options.scIir?.also { json.addProperty("sc_iir", it) }
        if (options.cross) {
            json.addProperty("cross", 1)
        }

        options.lorder?.also { json.addProperty("lorder", it) }
        options.lcpm?.also { json.addProperty("lcpm", it) }
        if (options.premium) {
            json.addProperty("premium", 1)
        }
        // mt carries the network's id and is always present.
        json.addProperty("mt", adInfo.network.id)

        options.bannerId?.also { json.addProperty("banner_id", it) }
        options.adjCpm?.also { json.addProperty("adj_cpm", it.toLong()) }
        if (options.impType) {
            json.addProperty("imp_type", 1)
        }
        if (options.safeSkipTime) {
            json.addProperty("safe_skip_time", 1)
        }
        if (options.lp) {
            json.addProperty("lp", 1)
        }

        options.timeSinceBg?.also {
            json.addProperty("time_since_bg", it)
        }

        return json
    }
}
