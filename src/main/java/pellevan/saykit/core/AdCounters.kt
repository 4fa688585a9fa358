package pellevan.saykit.core

/**
 * A format's load and impression counts: loadCounter and impressionCounter over all runs, loads
 * and impressions in this run.
 */
data class AdCounters(
    val loadCounter: Int,
    val loads: Int,
    val impressionCounter: Int,
    val impressions: Int,
)
