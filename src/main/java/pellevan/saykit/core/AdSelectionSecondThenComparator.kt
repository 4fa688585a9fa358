package pellevan.saykit.core

/**
 * The given order, then an ad of its own ad unit before one shown as a cross-ad-unit fallback.
 */
internal class AdSelectionSecondThenComparator(
    private val first: Comparator<AdSelection>,
) : Comparator<AdSelection> {
    override fun compare(left: AdSelection, right: AdSelection): Int {
        val result = first.compare(left, right)
        if (result != 0) return result
        return compareValues(!left.isCrossAdUnitFallback, !right.isCrossAdUnitFallback)
    }
}
