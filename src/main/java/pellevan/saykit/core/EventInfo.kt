package pellevan.saykit.core

/**
 * What the full-screen event handlers tell of an event besides the ad.
 */
internal object EventInfo {
    /**
     * The format's counts when the event happened: loads over all runs (loads) and in this
     * session (impressions), impressions over all runs (revenue) and in this session
     * (procrastinator).
     */
    data class Extra(
        val loads: Int,
        val impressions: Int,
        val revenue: Int,
        val procrastinator: Int,
    ) {
        /** The same counts as the live updates' events carry them. */
        val counters: AdCounters get() = AdCounters(loads, impressions, revenue, procrastinator)
    }
}
