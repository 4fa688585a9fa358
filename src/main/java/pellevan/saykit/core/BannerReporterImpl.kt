package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

/**
 * Reports how long banners take to load (ReportBannerLoadedSuspend), when its config enables it.
 */
internal class BannerReporterImpl(val config: Config, val services: Services) {
    class Config(val enabled: Boolean)

    interface Services {
        fun coroutineScope(): CoroutineScope
        fun tracker(): AdEventTracker
    }
}
