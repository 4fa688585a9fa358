package pellevan.saykit.core

/**
 * A show was asked for; each flag tells whether that format's show timer had already started
 * before the request (an ad of that format still on screen).
 */
internal data class AdShowRequestEvent(
    val interstitialTimerStartedBefore: Boolean,
    val rewardedTimerStartedBefore: Boolean,
) : ConsentMarker
