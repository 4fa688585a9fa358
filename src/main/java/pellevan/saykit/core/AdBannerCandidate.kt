/*
 * Rates a banner by its CPM micros divided by its duration in seconds.
 */
package pellevan.saykit.core

import kotlin.time.Duration
import kotlin.time.DurationUnit

data class AdBannerCandidate(
    val banner: AdBannerView,
    val duration: Duration,
) {
    fun getPricePerSecond(): Double {
            val bannerCpm = AdRequestJson.cpmMicros(banner.adInfo).toDouble()
            // Fractional seconds are kept, so 1500 ms counts as 1.5.
            val seconds = duration.toDouble(DurationUnit.SECONDS)
            return bannerCpm / seconds
        }
}
