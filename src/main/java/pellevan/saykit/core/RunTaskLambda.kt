package pellevan.saykit.core

/**
 * Runs the offerwall reward loader.
 */
class RunTaskLambda(
    private val task: OfferwallRewardLoader,
) {
    suspend operator fun invoke() {
        task.loadRewards()
    }
}
