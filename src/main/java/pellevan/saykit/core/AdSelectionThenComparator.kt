package pellevan.saykit.core

/**
 * The given order, then by load time: of two that tie, the ad loaded later compares greater.
 */
internal class AdSelectionThenComparator(
    private val first: Comparator<AdSelection>,
) : Comparator<AdSelection> {
    override fun compare(left: AdSelection, right: AdSelection): Int {
        val result = first.compare(left, right)
        if (result != 0) return result
        return compareValues(left.adInfo.loadEndTime, right.adInfo.loadEndTime)
    }
}
