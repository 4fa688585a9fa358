package pellevan.saykit.core

import kotlinx.coroutines.flow.drop

/**
 * Started by the banner's first render: reports it (BannerDisplayedEvent), then moves the banner
 * along whenever another activity comes on screen.
 */
internal class RenderBannerJob(private val banner: AdBannerCoordinator) {
    suspend fun collect() {
        banner.currentView?.let { banner.events.emit(BannerDisplayedEvent(it)) }
        banner.currentActivity.drop(1).collect {
            RenderBannerJob2(banner).collect()
        }
    }
}
