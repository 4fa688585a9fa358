package pellevan.saykit.core

/**
 * Sent when an interstitial or rewarded ad has loaded.
 */
internal data class FullscreenAdLoaded(
    val type: AdFormat,
    val adInfo: AdInfo,
    val isReload: Boolean,
    val isLiveFetch: Boolean,
    val counters: AdCounters,
) : FullscreenAdEvent(if (type == AdFormat.Interstitial) "int_load" else "rew_load")
