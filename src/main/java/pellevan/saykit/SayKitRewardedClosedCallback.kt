package pellevan.saykit

/**
 * Told when the rewarded ad the game asked for has closed, and whether the player earned the
 * reward.
 */
fun interface SayKitRewardedClosedCallback {
    fun invoke(rewarded: Boolean)
}
