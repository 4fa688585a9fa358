package pellevan.saykit.core

/**
 * The revenue of the full-screen ads in this run, as the event handlers report it: each
 * impression's revenue adds to the sum (trackRevenue, reportRevenue); the last loaded ad is kept
 * (registerLoad).
 */
internal class AdRevenueTracker {
    /** The summed revenue (USD) of the full-screen impressions in this run. */
    var sessionRevenue: Double = 0.0
        private set

    /** The ad loaded last. */
    var lastLoaded: AdInfo2? = null
        private set

    @Synchronized
    fun trackRevenue(revenue: Double) {
        sessionRevenue += revenue
    }

    fun reportRevenue(revenue: Double) = trackRevenue(revenue)

    fun registerLoad(ad: AdInfo2) {
        lastLoaded = ad
    }
}
