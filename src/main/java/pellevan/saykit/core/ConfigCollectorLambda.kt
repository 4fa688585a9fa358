package pellevan.saykit.core

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.CoroutineScope

/**
 * Wraps a Deferred source so it can be invoked as a suspend function.
 */
private class ConfigCollectorLambda(
    private val source: Deferred<*>
) {
    suspend operator fun invoke(manager: CoroutineScope): Any? {
        return source.await()
    }
}
