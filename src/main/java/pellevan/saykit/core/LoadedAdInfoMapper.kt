/*
 * Maps each emitted Loaded value to its adInfo for the downstream collector. A value of any other
 * type fails the cast and throws.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

class LoadedAdInfoMapper(
    val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit((value as Loaded).adInfo)
    }
}
