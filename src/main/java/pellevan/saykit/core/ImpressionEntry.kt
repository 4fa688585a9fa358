package pellevan.saykit.core

import kotlin.time.Duration

/**
 * One full-screen impression in the ad journal: the ad, whether it passed the frequency limit,
 * whether (and why) a later ad replaced it, how long a pre-bidding unit took to load it, the
 * format's counters at the time, and whether it was a game event's ad.
 */
internal data class ImpressionEntry(
    val format: AdFormat,
    val adInfo: AdInfo,
    val passedFrequencyLimit: Boolean,
    val replaced: Boolean,
    val replaceReason: String?,
    val duration: Duration?,
    val counters: AdCounters,
    val isEvent: Boolean,
)
