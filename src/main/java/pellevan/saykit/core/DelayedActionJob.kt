package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Runs action after delayMillis (DelayedAction), as a job launched on a scope; cancelling the job
 * before then drops the action.
 */
class DelayedActionJob(
    private val delayMillis: Long,
    private val action: () -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        DelayedAction(delayMillis, action)()
    }
}
