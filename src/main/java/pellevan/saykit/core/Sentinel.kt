package pellevan.saykit.core

import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdSize

/**
 * Asks Amazon APS for a bid for one slot: a BidResponse with the bid, or an AdErrorHolder with
 * why there is none.
 */
interface Sentinel {
    suspend fun fetchBid(size: DTBAdSize, info: DTBAdNetworkInfo): SdkMarker2
}
