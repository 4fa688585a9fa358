package pellevan.saykit.core

/**
 * What a rewarded request gets besides a plain rewarded ad: an interstitial in its place, a skip
 * for a reason, or nothing special (NoAd).
 */
internal sealed class FullscreenChoice

/** An interstitial in place of the rewarded ad: the first commit's ShowResult. */
internal typealias InterstitialReplacement = ShowResult

internal data class RewardedSkip(val reason: AdFailureReason) : FullscreenChoice()

internal object NoAd : FullscreenChoice()
