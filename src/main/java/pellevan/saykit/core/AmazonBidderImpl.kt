package pellevan.saykit.core

/** The Amazon bidder the load controller asks for full-screen bids. */
internal typealias AmazonBidderImpl = AmazonAdManager

/** An interstitial bid for the slot; null when Amazon is off. */
internal suspend fun AmazonAdManager.loadInterstitialBid(slotUuid: String) = loadInterstitial(slotUuid)

/** A rewarded bid for the slot; null when Amazon is off. */
internal suspend fun AmazonAdManager.loadRewardedBid(slotUuid: String) = loadRewarded(slotUuid)
