/*
 * Suspending wrapper that only forwards the call to the loader's loadRewards.
 */
package pellevan.saykit.core

class RunSuspendActionLambda(private val action: OfferwallRewardLoader) {
    suspend fun runAction() {
        action.loadRewards()
    }
}
