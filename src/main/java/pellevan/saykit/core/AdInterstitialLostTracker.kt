package pellevan.saykit.core

import kotlin.time.Duration

/**
 * The interstitial lost tracker as the full-screen event handlers reach it: the tracker the level
 * and chunk starts reset (InterstitialLostTracker), seen with the full-screen ads' context (its
 * log, config and clock).
 */
internal class AdInterstitialLostTracker(
    val tracker: InterstitialLostTracker,
    val context: FullscreenAdsContext,
) {
    var isShown: Boolean by tracker::isShown
    var isTracking: Boolean by tracker::isTracking
    var shownAt: Duration? by tracker::shownAt
    var rewardedShown: Boolean by tracker::rewardedShown
    var rewardedShownTime: Duration? by tracker::rewardedShownTime
}
