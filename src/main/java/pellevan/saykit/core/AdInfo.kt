package pellevan.saykit.core

import kotlin.time.Duration

/**
 * Both var properties take part in the generated equals and hashCode, so changing ad or
 * _multiAdInfo changes equality.
 */
data class AdInfo(
    @JvmField
    var ad: AdInfo2,
    @JvmField
    val adUnitType: SuffixedName,
    @JvmField
    val fetchId: Int,
    val loadStartTime: Duration?,
    val loadEndTime: Duration,
    @JvmField
    val floor: Float?,
    @JvmField
    val floorIndex: Int?,
    @JvmField
    val payload: String?,
    @JvmField
    val floorCoefficient: Float?,
    @JvmField
    val postBidNetworkCoefficient: Float?,
    @JvmField
    var multiAdInfo: MultiAdInfo?,
    /** Whether the ad was loaded by the regular fetches or by a live update. */
    val placement: AdUnitPlacement = AdUnitPlacement.Default,
) {
    companion object {
        internal val revenueComparator = PriorityComparator(TieBreakingComparator(FirstThenByComparator(BaseAdInfoComparator())))
    }
}
