package pellevan.saykit.core

/** The banner format a banner loader serves (AdMobBannerNativeLoader's name for AdFormatType). */
internal typealias BannerType = AdFormatType
