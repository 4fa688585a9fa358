package pellevan.saykit.core

/**
 * The user earned the reward of the rewarded ad being shown.
 */
data class UserRewarded(
    @JvmField
    val adInfo: AdInfo,
) : ConsentMarker
