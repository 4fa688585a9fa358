/*
 * Suspend function object that, when a coroutine runs it, publishes the whole list as one value on
 * the owner's itemsFlow.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

internal class EmitListLambda(val owner: RemoteConfigStore, val items: List<Any?>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.itemsFlow.emit(items)
    }
}
