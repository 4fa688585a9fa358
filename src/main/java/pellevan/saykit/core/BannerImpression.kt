package pellevan.saykit.core

/**
 * A banner's impression, for the ad event bus.
 */
data class BannerImpression(val ad: AdInfo2)
