package pellevan.saykit.core

/**
 * Orders the selections of a show by price: the selection that earns more compares greater.
 */
internal class AdSelectionComparator : Comparator<AdSelection> {
    override fun compare(left: AdSelection, right: AdSelection): Int = compareValues(left.price, right.price)
}
