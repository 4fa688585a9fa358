/*
 * Launches a coroutine in a new scope built from the given continuation's context, so the new job
 * runs under that context's parent job and dispatcher.
 */
package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal object CoroutineLauncher {

    /**
     * Elements in context override those of the continuation's context, and the coroutine starts
     * with the default start mode.
     */
    fun launchCoroutine(
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> Unit,
        continuation: Continuation<*>
    ): Job = CoroutineScope(continuation.context).launch(context, CoroutineStart.DEFAULT, block)

}
