package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

// Forwards only `true` values to the downstream collector.
internal class FilteringCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Boolean> {
    /**
     * A false value is dropped here, so downstream only ever sees true.
     */
    override suspend fun emit(value: Boolean) {
        if (value) {
            downstream.emit(value)
        }
    }
}
