package pellevan.saykit.core

/**
 * What a rewarded request gets besides a plain rewarded ad: an interstitial in its place, a skip
 * for a reason, or nothing special (NoAd).
 */
internal sealed class FullscreenChoice

internal data class InterstitialReplacement(
    val interstitialAds: List<AdSelection>,
    val rewardedAds: List<AdInfo>,
    val selectReason: PurchaseSortMode,
    val replaceReason: AdWinReason,
) : FullscreenChoice()

internal data class RewardedSkip(val reason: AdFailureReason) : FullscreenChoice()

internal object NoAd : FullscreenChoice()
