package pellevan.saykit.core

/** Orders the ads of always-mode networks best first: the highest price (cpm times coefficient) first. */
internal class AlwaysModeComparator : Comparator<AdSelection> {
    override fun compare(a: AdSelection, b: AdSelection): Int = b.price.compareTo(a.price)
}
