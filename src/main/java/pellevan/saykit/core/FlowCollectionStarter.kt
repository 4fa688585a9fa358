/*
 * Collects StorageState.eventChannel into StorageWriter; the Nothing return type means the call
 * never returns normally, only by cancellation or exception.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

internal class FlowCollectionStarter : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Nothing {
        StorageState.eventChannel.collect(StorageWriter)
    }
}
