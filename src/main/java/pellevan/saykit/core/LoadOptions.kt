/*
 * Immutable settings for one ad fetch. The unit type, the fetch id and the fetch start time must
 * be passed, and the start time may be null. Floor, payload, bad-CPM filter and post-bid fields
 * default to null.
 */
package pellevan.saykit.core

import kotlin.time.Duration

data class LoadOptions(
    val unitType: SuffixedName,
    val fetchStartTime: Duration?,
    val floor: Float? = null,
    val floorIndex: Int? = null,
    val floorCoefficient: Float? = null,
    val payload: String? = null,
    val isBadCpmFilterEnabled: Boolean? = null,
    val badCpmFilterCoefficient: Long? = null,
    val badCpmFilterNetworks: List<*>? = null,
    val fetchId: Int,
    val postBidNetworkCoefficient: Float? = null,
)
