package pellevan.saykit.core

/** A rewarded ad that lost to an interstitial (ShowResult.rewardedAds). */
internal typealias RewardedAdHolder = AdInfo
