/*
 * Runs the reward loader's loadRewards, suspending until it returns.
 */
package pellevan.saykit.core

class RetryStepAction(
    private val source: OfferwallRewardLoader,
) {
    suspend operator fun invoke() {
        source.loadRewards()
    }
}
