package pellevan.saykit.core

/**
 * Bound reference to [RewardedAdController.onRewardedTimeout].
 */
class RewardedTimeoutHandler(private val receiver: RewardedAdController) : () -> Unit {
    /**
     * Lets the timeout run wherever a plain () -> Unit is expected.
     */
    override fun invoke() {
        receiver.onRewardedTimeout()
    }
}
