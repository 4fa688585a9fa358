package pellevan.saykit.core

/**
 * The height in pixels the banner takes at the bottom of the screen, padding included
 * (AdBannerCoordinator.getBannerHeight); 0 when no banner size is configured.
 */
internal class BannerSizeProvider(private val coordinator: AdBannerCoordinator) {
    fun heightPx(): Int = coordinator.getBannerHeight()
}
