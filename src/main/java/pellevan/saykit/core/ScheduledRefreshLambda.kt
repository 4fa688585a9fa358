package pellevan.saykit.core

/**
 * Coroutine body that runs the rate-app check of [RateAppManager].
 */
internal class ScheduledRefreshLambda(
    private val manager: RateAppManager
) {
    /**
     * Suspends until the check finishes. Exceptions propagate to the caller.
     */
    suspend operator fun invoke() {
        manager.runRateAppCheck()
    }
}
