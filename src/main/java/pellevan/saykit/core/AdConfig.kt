package pellevan.saykit.core

/**
 * The ads a live update asks the interstitial fetch to load, as the fetch takes them.
 */
internal typealias AdConfig = AdInfo
