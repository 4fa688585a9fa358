package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

/**
 * Removes every stored notification; true when any row was removed.
 */
internal class NotificationCenter5(
    private val store: NotificationStore,
    @Suppress("UNUSED_PARAMETER") unused: Any?,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = store.removeAll()
}
