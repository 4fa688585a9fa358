package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a count that may be missing to a count (MappingFlow): a null count goes downstream as 0.
 */
internal class CountMappingCollector<T : Int?>(
    private val downstream: FlowCollector<Int>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(value ?: 0)
    }
}
