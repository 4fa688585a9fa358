package pellevan.saykit.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One render of the banner as things stand: while it is to be shown and an activity is on screen,
 * the load loop runs (started the first time) and its current banner goes into that activity;
 * otherwise the banner is taken off screen. The views are moved on the main thread.
 */
internal class RenderBannerJob2(private val banner: AdBannerCoordinator) {
    suspend fun collect() {
        val activity = banner.currentActivity.value
        if (!banner.isBannerVisible.value || activity == null) {
            banner.currentView?.let { withContext(Dispatchers.Main) { banner.render(it, null) } }
            return
        }
        if (banner.loadJob == null) {
            banner.loadJob = banner.scope.launch {
                banner.bannerViews().collect { view ->
                    banner.currentView = view
                    RenderBannerJob2(banner).collect()
                }
            }
        }
        banner.currentView?.let { withContext(Dispatchers.Main) { banner.render(it, activity) } }
    }
}
