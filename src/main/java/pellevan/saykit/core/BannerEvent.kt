package pellevan.saykit.core

/**
 * The banner event whose waterfall is logged (BannerWaterfallLambda): a banner loaded, as the
 * interstitial's waterfall is logged for a loaded ad.
 */
internal typealias BannerEvent = LoadEvent

/** The loaded banner's ad. */
internal val LoadEvent.adInfo: AdInfo2 get() = adUnit
