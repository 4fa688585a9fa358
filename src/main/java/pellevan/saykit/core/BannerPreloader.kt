package pellevan.saykit.core

/**
 * Loads the first banner early, while the start runs.
 */
fun interface BannerPreloader {
    fun preloadBanner()
}
