package pellevan.saykit.core

/**
 * The rewarded ad asked for at the placement is being reloaded, so it can't be shown now; the
 * manager shows a fallback in its place (AdManagerFullscreen.showRewardedFallback).
 */
internal data class RewardedReloadState(
    val adInfo: AdInfo,
    val placement: String,
) : ConsentMarker
