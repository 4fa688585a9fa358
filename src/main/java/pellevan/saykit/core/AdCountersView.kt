package pellevan.saykit.core

/**
 * The ad event counter's counts as the ad journal snapshots them: each format's lifetime totals as
 * the stores they are kept in (read when asked), and this session's counts.
 */
internal class AdCountersView(private val counter: AdEventCounter) {
    val interstitialLoadCounter get() = PreferenceIntStore(counter.preferences, "interstitial_load")
    val interstitialLoads get() = counter.sessionInterstitialLoads
    val interstitialImpressionCounter get() = PreferenceIntStore(counter.preferences, "interstitial_impression")
    val interstitialImpressions get() = counter.sessionInterstitialImpressions
    val rewardedLoadCounter get() = PreferenceIntStore(counter.preferences, "rewarded_load")
    val rewardedLoads get() = counter.sessionRewardedLoads
    val rewardedImpressionCounter get() = PreferenceIntStore(counter.preferences, "rewarded_impression")
    val rewardedImpressions get() = counter.sessionRewardedImpressions
}
