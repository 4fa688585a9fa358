package pellevan.saykit.core

import Ne.X_2
import kotlinx.coroutines.CoroutineScope

/**
 * Wraps an X_2 source so it can be invoked as a suspend function.
 */
private class ConfigCollectorLambda(
    private val source: X_2<*>
) {
    suspend operator fun invoke(manager: CoroutineScope): Any? {
        return source.s()
    }
}
