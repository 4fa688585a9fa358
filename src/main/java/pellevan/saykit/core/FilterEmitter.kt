package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards every NetworkState as its available flag; no value is dropped.
 */
class FilterEmitter(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<NetworkState> {

    override suspend fun emit(value: NetworkState) {
        downstream.emit(value.available)
    }
}
