package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Runs the reward loader's follow-up steps apart from the load that schedules them, so that load
 * can finish first.
 */
object CoroutineRunner {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    fun execute(block: suspend () -> Unit) {
        scope.launch { block() }
    }
}

/**
 * After rewards were found: loads again once offerwall_ping_time has passed.
 */
class OfferwallRetryStep1(private val loader: OfferwallRewardLoader) {
    suspend operator fun invoke() {
        loader.reloadRewards()
    }
}

/**
 * After a failed load: tries again once offerwall_ping_time has passed.
 */
class OfferwallNoResultStep(private val loader: OfferwallRewardLoader) {
    suspend operator fun invoke() {
        loader.reloadRewards()
    }
}

/**
 * Runs when the offerwall screen closes: looks for the rewards the player may have earned there.
 */
class OfferwallCloseTask(
    private val state: OfferwallState,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (state as OfferwallRewardLoader).validationWork()
    }
}
