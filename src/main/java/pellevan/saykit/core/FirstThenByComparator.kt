package pellevan.saykit.core

/**
 * The given order, then by load time: of two ads that tie, the one loaded later compares greater,
 * as it is the fresher one.
 */
internal class FirstThenByComparator(
    private val first: Comparator<AdInfo>,
) : ThenComparator<AdInfo> {
    override fun compare(left: AdInfo, right: AdInfo): Int {
        val result = first.compare(left, right)
        if (result != 0) return result
        return compareValues(left.loadEndTime, right.loadEndTime)
    }
}
