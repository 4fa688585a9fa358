package pellevan.saykit.core

/**
 * The rewarded ad's freeze timeout, as DurationEmitter schedules it (AdFreezeTracker.onRewardedTimeout).
 */
internal class RewardedTimeoutHandler(private val receiver: AdFreezeTracker) : Function0<Unit> {
    override fun invoke() {
        receiver.onRewardedTimeout()
    }
}
