package pellevan.saykit.core

import kotlin.time.Duration

/**
 * Reports one banner load: the ad unit, its load time, the kind of banner (0 web, 1 native) and the
 * ad's JSON, as sk_banner_load_time.
 */
internal class ReportBannerLoadedSuspend(
    private val reporter: BannerReporterImpl,
    private val adUnitId: String?,
    private val loadTime: Duration,
    private val formatType: Int,
    private val adRequest: String,
) {
    suspend operator fun invoke() {
        reporter.services.tracker().track(
            "sk_banner_load_time",
            param1 = loadTime.inWholeMilliseconds,
            param2 = formatType.toLong(),
            extra = adRequest,
            extra2 = adUnitId,
        )
    }
}
