/*
 * Sorts by the wrapped comparator first. On a tie, items whose source bidding type is not INSTANCE
 * come first, because false sorts before true. Both items must then be SelectionItem.
 */
package pellevan.saykit.core

import java.util.Comparator

internal class ShopItemOrder(
    private val comparator: Comparator<Any>
) : Comparator<Any> {

    override fun compare(a: Any, b: Any): Int {
        val comparatorDiff = comparator.compare(a, b)
        if (comparatorDiff != 0) {
            return comparatorDiff
        }

        val aa = (a as SelectionItem).source
        val bb = (b as SelectionItem).source
        return compareValues(aa.biddingType == PreBiddingType.INSTANCE, bb.biddingType == PreBiddingType.INSTANCE)
    }
}
