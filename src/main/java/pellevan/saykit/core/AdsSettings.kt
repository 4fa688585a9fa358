package pellevan.saykit.core

/**
 * Every field may be null; interstitial and rewarded each carry separate loader, floor and
 * fetch-id settings.
 */
data class AdsSettings(
    val interstitialBaseLoaders: List<BaseState>?,
    val rewardedBaseLoaders: List<BaseState>?,
    val interstitialPreBiddingLoader: PreBidding?,
    val rewardedPreBiddingLoader: PreBidding?,
    val interstitialPostBiddingLoader: PostBidding?,
    val rewardedPostBiddingLoader: PostBidding?,
    val interstitialLiteLoader: LiteAdConfig?,
    val interstitialFloorPayload: String?,
    val rewardedFloorPayload: String?,
    val interstitialFetchIds: List<Order>?,
    val rewardedFetchIds: List<Order>?,
    val bannerFloors: List<Price>?,
    val nativeFloors: List<Price>?,
    val networkSettings: List<Setting>?
) : AdsConfiguration
