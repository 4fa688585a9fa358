package pellevan.saykit.core

/**
 * The user earned the reward of the rewarded ad being shown.
 */
data class UserRewarded(
    val adInfo: AdInfo,
) : ConsentMarker
