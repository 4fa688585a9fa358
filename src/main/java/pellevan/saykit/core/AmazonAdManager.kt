/*
 * Requests Amazon APS header bids for banner, rewarded and interstitial slots and reports each
 * outcome. Dependencies are forwarded from the wrapped delegate. Each load method returns null
 * while disabled. Otherwise it builds a size for the slot, awaits sentinel.fetchBid with the
 * shared adNetworkInfo, and logs an error or a success to both the logger and analytics. It then
 * hands the same result back to the caller.
 */
package pellevan.saykit.core

import android.content.Context
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdSize

internal class AmazonAdManager(
    private val delegate: AmazonDependencies,
) : MarkerB,
    AmazonDependencies {
    /**
     * These are getters, so each access reads the delegate again rather than keeping a copy taken
     * at construction.
     */
    override val logger: Logger get() = delegate.logger
    override val analytics: AdEventTracker get() = delegate.analytics
    override val context: Context get() = delegate.context
    override val sentinel: Sentinel get() = delegate.sentinel
    /**
     * While false, every load method returns null without touching sentinel or adNetworkInfo.
     */
    var enabled = false
    /**
     * Must be assigned before any load call made with enabled set to true; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var adNetworkInfo: DTBAdNetworkInfo

    suspend fun loadBanner(
        width: Int,
        height: Int,
        slotUuid: String,
    ): SdkMarker2? {
        if (!enabled) {
            return null
        }

        val adSize = DTBAdSize(width, height, slotUuid)
        val res = sentinel.fetchBid(adSize, adNetworkInfo)

        when (res) {
            is AdErrorHolder -> {
                val error = res.adError
                logger.logError("[AdAmazonManager][loadBanner][Error] code=${error.code}, message=${error.message}")
                analytics.log("aps_banner_error", message = error.message)
                // The error holder is returned as-is, so null from this method means only that
                // loading is disabled, not that the bid failed.
                return res
            }

            is BidResponse -> {
                logger.logDebug("[AdAmazonManager][loadBanner][Success]")
                analytics.log("aps_banner_loaded", message = res.response.impressionUrl)

                return res
            }
        }
    }

    suspend fun loadRewarded(
        slotUuid: String,
    ): SdkMarker2? {
        if (!enabled) {
            return null
        }

        // The rewarded video size is fixed at 320x480, so only the slot varies between calls.
        val adSize = DTBAdSize.DTBVideo(320, 480, slotUuid)
        val res = sentinel.fetchBid(adSize, adNetworkInfo)

        when (res) {
            is AdErrorHolder -> {
                val error = res.adError
                logger.logError("[AdAmazonManager][loadRewarded][Error] code=${error.code}, message=${error.message}")
                analytics.log("aps_rewarded_error", message = error.message)
                return res
            }

            is BidResponse -> {
                logger.logDebug("[AdAmazonManager][loadRewarded][Success]")
                analytics.log("aps_rewarded_loaded", message = res.response.impressionUrl)

                return res
            }
        }
    }

    suspend fun loadInterstitial(
        slotUuid: String,
    ): SdkMarker2? {
        if (!enabled) {
            return null
        }

        // Interstitial sizing takes only the slot id; no width or height is passed.
        val adSize = DTBAdSize.DTBInterstitialAdSize(slotUuid)
        val res = sentinel.fetchBid(adSize, adNetworkInfo)

        when (res) {
            is AdErrorHolder -> {
                val error = res.adError
                logger.logError("[AdAmazonManager][loadInterstitial][Error] code=${error.code}, message=${error.message}")
                analytics.log("aps_interstitial_error", message = error.message)
                return res
            }

            is BidResponse -> {
                logger.logDebug("[AdAmazonManager][loadInterstitial][Success]")
                analytics.log("aps_interstitial_loaded", message = res.response.impressionUrl)

                return res
            }
        }
    }
}
