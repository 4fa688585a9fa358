/*
 * Fullscreen impression event whose name is "imp_int" for interstitials and "imp_rew" otherwise.
 */
package pellevan.saykit.core

internal data class FullscreenAdImpression(
    val type: AdFormat,
    val adInfo: AdInfo,
    val replaceReason: String?,
    val counters: AdCounters,
) : FullscreenAdEvent(
    if (type == AdFormat.Interstitial) "imp_int" else "imp_rew",
)
