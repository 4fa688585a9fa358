/*
 * Retries suspending work with clamped backoff, and builds Gson JSON trees of ad requests. Every
 * request builder here calls AdRequestMapper.createAdRequestWithFloor and then serializes the
 * result with the AdInfo's ad through toJsonTree. createGson takes its options from an
 * AdSelection. buildDefaultRequest and buildGsonBuilder use no selection and turn every flag off.
 */
package pellevan.saykit.core

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

internal object NetworkUtils {

    const val INITIAL_ATTEMPT = 0
    val MIN_DELAY = 1.seconds
    val MAX_DELAY = 5.seconds

    // Runs block until it returns true, waiting between attempts with a growing delay
    // clamped to [minDelaySeconds, maxDelaySeconds].
    suspend fun retryWithBackoff(
        maxDelaySeconds: Double,
        minDelaySeconds: Double,
        block: suspend () -> Boolean
    ) {
        // With min 1 and max 5, the delays after each failure are 1s (0.25 raised), 1s (0.75
        // raised), 1.75s, 3.75s, and then 5s (7.75 capped) from that point on.
        var attempt = 2
        while (true) {
            // Any exception thrown by block is not caught and ends the loop.
            if (block()) return
            val exponentialDelay = (attempt - 1) * 0.5 / 2
            // minOf is applied last, so if maxDelaySeconds is below minDelaySeconds, the maximum
            // wins.
            val delayDuration = minOf(maxDelaySeconds, maxOf(minDelaySeconds, exponentialDelay)).seconds
            // Doubling stops once the raw delay reaches the cap, so attempt stays fixed instead of
            // growing until it overflows Int.
            if (exponentialDelay < maxDelaySeconds) attempt = attempt shl 1
            delay(delayDuration)
        }
    }

    /**
     * With no adSelection, the network config is null and the safe-timeout and cross-ad-unit flags
     * are false. Every other option passes through unchanged.
     */
    private fun createGsonWithOptions(
        adInfo: AdInfo,
        adSelection: AdSelection? = null,
        isFloorRequested: Boolean = false,
        isCountryRequested: Boolean = false,
        isLimitedRequested: Boolean = false,
        isSegmentedRequested: Boolean = false,
        showRequestsCounters: List<AdShowCounter>? = null,
        fullscreenAdController: ArrayList<FullscreenAdImpObserver>? = null,
        sortedProfileEntries: PurchaseSortMode? = null,
        interstitialCounter: Int? = null,
        rewardCounter: Int? = null,
        serverBannerRefreshPeriod: Int? = null,
        serverAppEnterClickCounter: Int? = null
    ): JsonElement {

        // The arguments are positional and must follow the mapper's parameter order. Note that the
        // limited and segmented flags come last, after serverAppEnterClickCounter, which is not
        // the order of this function's parameters.
        val adRequest = AdRequestMapper.createAdRequestWithFloor(
            adInfo,
            adSelection?.getNetworkConfig(),
            adSelection?.isSafeTimeoutShow ?: false,
            adSelection?.isCrossAdUnitFallback ?: false,
            isFloorRequested,
            isCountryRequested,
            showRequestsCounters,
            fullscreenAdController,
            sortedProfileEntries,
            interstitialCounter,
            rewardCounter,
            serverBannerRefreshPeriod,
            serverAppEnterClickCounter,
            isLimitedRequested,
            isSegmentedRequested)
        return adInfo.getAd().toJsonTree(adRequest)
    }

    /**
     * Only the selection, the limited and segmented flags and the show counters are set here.
     * Floor and country stay false, and the remaining counters and lists stay null.
     */
    fun createGson(
        adSelection: AdSelection,
        isLimited: Boolean = false,
        isSegmented: Boolean = false,
        showRequestsCounters: List<AdShowCounter>? = null
    ): JsonElement =
        createGsonWithOptions(
            adInfo = adSelection.getAdInfo(),
            adSelection = adSelection,
            isLimitedRequested = isLimited,
            isSegmentedRequested = isSegmented,
            showRequestsCounters = showRequestsCounters)

    @JvmStatic fun buildDefaultRequest(adInfo: AdInfo): JsonElement {
        val defaultRequest = AdRequestMapper.createAdRequestWithFloor(
            adInfo,
            null,
            false,
            false,
            false,
            false,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            false,
            false)
        return adInfo.getAd().toJsonTree(defaultRequest)
    }

    /**
     * Appends one default request per AdInfo to the given array, in list order, changing that
     * array in place.
     */
    private fun registerTypeAdapters(adInfos: List<AdInfo>, gson: JsonArray) =
        adInfos.forEach { adInfo -> gson.add(buildDefaultRequest(adInfo)) }

    /**
     * Returns null for a null or empty list. Otherwise, two AdInfos give a two-element array.
     */
    fun buildGsonBuilder(adInfos: List<AdInfo>?): JsonArray? =
        adInfos
            ?.takeIf { it.isNotEmpty() }
            ?.let { host -> JsonArray().also { registerTypeAdapters(host, it) } }
}
