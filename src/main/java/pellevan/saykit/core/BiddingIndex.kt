package pellevan.saykit.core

/**
 * The ad unit type of a banner loaded by bidding ("bid"), with the floor step's index when there is
 * one.
 */
data class BiddingIndex(
    override val index: Int? = null,
) : SuffixedName() {

    override val name: String = "bid"

    override fun toString(): String = "Bidding(index=$index)"
}
