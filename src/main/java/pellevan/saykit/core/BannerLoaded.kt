package pellevan.saykit.core

/** A banner request that gave a banner (AdMobBannerNativeLoader's name for SuccessResult). */
internal typealias BannerLoaded = SuccessResult
