package pellevan.saykit.core

/** What an AdMob banner loader works with (AdMobBannerNativeLoader's name for AdLoaderDependencies). */
internal typealias AdLoaderServices = AdLoaderDependencies
