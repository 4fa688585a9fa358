package pellevan.saykit.core

/**
 * The banner's step in the start (AdManagerHostImpl): after it the banner is ready to come up on
 * its own once its auto-show timeout has run.
 */
fun interface BannerPreloader {
    fun preloadBanner()
}
