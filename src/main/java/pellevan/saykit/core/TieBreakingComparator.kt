/*
 * Orders AdInfo by the delegate comparator, using post-bidding status only to break ties.
 */
package pellevan.saykit.core

internal class TieBreakingComparator(
    private val delegate: ThenComparator<AdInfo>,
) : Comparator<AdInfo> {
    override fun compare(
        left: AdInfo,
        right: AdInfo
    ): Int {
        val compare = delegate.compare(left, right)
        if (compare != 0) return compare
        // On a tie, entries that are not post-bidding come first.
        val leftIsPostBidding = left.adUnitType == PostBiddingType.INSTANCE
        // compareValues puts false before true, so a non-post-bidding left against a post-bidding
        // right gives a negative result.
        return compareValues(leftIsPostBidding, right.adUnitType == PostBiddingType.INSTANCE)
    }
}
