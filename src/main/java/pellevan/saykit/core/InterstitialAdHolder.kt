package pellevan.saykit.core

/** An interstitial chosen to show in place of a rewarded ad (ShowResult.interstitialAds). */
internal typealias InterstitialAdHolder = AdSelection
