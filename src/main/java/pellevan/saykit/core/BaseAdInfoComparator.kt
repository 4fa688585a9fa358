package pellevan.saykit.core

/**
 * Orders ads by what they earn: the effective CPM (the resolved revenue when the bad-CPM filter
 * set one, otherwise the reported revenue). The ad that earns more compares greater.
 */
internal class BaseAdInfoComparator : Comparator<AdInfo> {
    override fun compare(left: AdInfo, right: AdInfo): Int =
        compareValues(AdRequestJson.effectiveCpm(left.ad), AdRequestJson.effectiveCpm(right.ad))
}
