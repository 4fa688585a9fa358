package pellevan.saykit.core

/** The banner no-fill tracker, as the AdMob native banner loader names it. */
internal typealias BannerNoFillTracker = AdBannerNoFillTracker
