package pellevan.saykit.core

/**
 * Told when a rewarded ad stayed on screen past the time it may take, so the show can be given up.
 */
interface RewardedAdController {
    fun onRewardedTimeout()
}
