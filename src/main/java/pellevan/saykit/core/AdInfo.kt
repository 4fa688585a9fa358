package pellevan.saykit.core

import kotlin.time.Duration

/**
 * Both var properties take part in the generated equals and hashCode, so changing ad or
 * _multiAdInfo changes equality.
 */
data class AdInfo(
    var ad: LoadedAd,
    val adUnitType: SuffixedName,
    val fetchId: Int,
    val loadStartTime: Duration?,
    val loadEndTime: Duration,
    val floor: Float?,
    val floorIndex: Int?,
    val payload: String?,
    val floorCoefficient: Float?,
    val postBidNetworkCoefficient: Float?,
    var _multiAdInfo: MultiAdInfo?,
) {
    companion object {
        internal val comparator = PriorityComparator(SecondThenByComparator(FirstThenByComparator(BaseAdInfoComparator())))
    }
}
