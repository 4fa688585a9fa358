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
    /**
     * The ad to show should this one fail to show (PriorityComparator2: on a tie, an ad that has
     * one compares greater); not part of equality. Nothing sets it yet: null.
     */
    @JvmField
    var fallback: AdInfo? = null

    companion object {
        internal val revenueComparator = PriorityComparator(TieBreakingComparator(FirstThenByComparator(BaseAdInfoComparator())))
    }
}
