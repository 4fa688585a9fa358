package pellevan.saykit.core

/**
 * The given order, then the ads' own revenue order (AdInfo.revenueComparator).
 */
internal class AdSelectionThirdThenComparator(
    private val first: Comparator<AdSelection>,
) : Comparator<AdSelection> {
    override fun compare(left: AdSelection, right: AdSelection): Int {
        val result = first.compare(left, right)
        if (result != 0) return result
        return AdInfo.revenueComparator.compare(left.adInfo, right.adInfo)
    }
}
