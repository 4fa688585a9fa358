/*
 * A fullscreen choice holding candidate interstitial and rewarded ads with both reasons; its text
 * form is labelled Show.
 */
package pellevan.saykit.core

internal data class ShowResult(
    val interstitialAds: List<InterstitialAdHolder>,
    val rewardedAds: List<RewardedAdHolder>,
    val selectReason: AdSelectReason,
    val replaceReason: AdWinReason,
) : FullscreenChoice(), Marker {

    override fun toString(): String {
        return "Show(interstitialAds=$interstitialAds, rewardedAds=$rewardedAds, selectReason=$selectReason, replaceReason=$replaceReason)"
    }
}
