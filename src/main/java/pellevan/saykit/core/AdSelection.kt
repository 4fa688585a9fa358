/*
 * Pairs a loaded ad with its fullscreen network config and show flags, and ranks selections
 * through a fixed nested chain of comparators.
 */
package pellevan.saykit.core

internal data class AdSelection(
    @JvmField
    val adInfo: AdInfo,
    val networkConfig: AdFullscreenNetworkConfig? = null,
    val isSafeTimeoutShow: Boolean = false,
    val isCrossAdUnitFallback: Boolean = false,
    /** Whether the ad is shown with the adaptive banner left on screen. */
    val adaptive: Boolean = false,
) {
    /**
     * Scales the effective CPM by the config's coefficient; with no config or no coefficient the
     * unscaled value is returned, e.g. coefficient 0.8 and CPM 2.5 give 2.0.
     */
    val price: Double get() {
        val floatwaterfallCoefficient = networkConfig?.cpmCoefficient ?: return AdRequestJson.effectiveCpm(adInfo.ad)
        return floatwaterfallCoefficient * AdRequestJson.effectiveCpm(adInfo.ad)
    }

    companion object {
        @JvmField
        val COMPARATOR = AdSelectionThirdThenComparator(
            AdSelectionSecondThenComparator(AdSelectionThenComparator(AdSelectionComparator())),
        )
    }
}
