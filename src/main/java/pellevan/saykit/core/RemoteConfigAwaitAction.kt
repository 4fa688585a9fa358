package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the remote config and waits until it is initialized (RemoteConfigAwaiter), as the block
 * RuntimeSync.syncRuntime runs on the SDK's logic context.
 */
internal class RemoteConfigAwaitAction(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        RemoteConfigAwaiter.await()
    }
}
