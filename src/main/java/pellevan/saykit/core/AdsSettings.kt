/*
 * Holds the ad configuration: loader chains for interstitial and rewarded ads (base, pre-bidding
 * and post-bidding, plus lite for interstitial only), floor payloads, fetch ids, banner and native
 * floors, and network settings, all nullable.
 */
package pellevan.saykit.core

internal data class AdsSettings(
    val interstitialBaseLoaders: List<BaseState>?,
    val rewardedBaseLoaders: List<BaseState>?,
    val interstitialPreBiddingLoader: PreBidding?,
    val rewardedPreBiddingLoader: PreBidding?,
    val interstitialPostBiddingLoader: PostBidding?,
    val rewardedPostBiddingLoader: PostBidding?,
    val interstitialLiteLoader: LiteAdConfig?,
    val interstitialFloorPayload: String?,
    val rewardedFloorPayload: String?,
    val interstitialFetchIds: List<String>?,
    val rewardedFetchIds: List<String>?,
    val bannerFloors: List<Float>?,
    val nativeFloors: List<Float>?,
    val networkSettings: List<Setting>?
) : AdsConfiguration
