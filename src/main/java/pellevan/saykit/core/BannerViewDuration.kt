package pellevan.saykit.core

/**
 * The banner's services as DurationUpdateAction reads them: their clock gives the banner's current
 * duration.
 */
internal val BannerAdManager.bannerView: AdManagerDependencies get() = delegate
