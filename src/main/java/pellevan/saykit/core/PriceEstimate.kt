package pellevan.saykit.core

/**
 * The bad-CPM filter of an ad unit. Some networks report a revenue far above what the unit's floor
 * lets them earn. With the filter on, a revenue from one of the listed networks (every network
 * when none is listed) above floor x coefficient is taken as bad and the floor is counted instead;
 * revenue and floor compare as CPM (revenue x 1000). Null means the reported revenue stands.
 */
class PriceEstimate(
    private val enabled: Boolean?,
    private val coefficient: Long?,
    private val unitType: SuffixedName,
    private val floor: Float?,
    private val networks: List<*>?,
) {
    fun resolvePrice(revenue: Double, networkName: String): Double? {
        if (enabled != true) return null
        val floorCpm = floor?.toDouble() ?: return null
        val factor = coefficient ?: return null
        if (floorCpm <= 0.0 || factor <= 0) return null
        val listed = networks.isNullOrEmpty() || networks.any { it is String && it.equals(networkName, ignoreCase = true) }
        if (!listed) return null
        return if (revenue * 1000 > floorCpm * factor) floorCpm / 1000 else null
    }

    override fun toString(): String =
        "PriceEstimate(enabled=$enabled, coefficient=$coefficient, unitType=$unitType, floor=$floor, networks=$networks)"
}
