package pellevan.saykit.core

/**
 * The game's flag on a rewarded offer it tracks: any non-zero code asks that the offer count under
 * the offer cooldown.
 */
object RewardedOfferResult {
    @JvmStatic
    fun isSuccess(code: Int): Boolean = code != 0
}
