package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

// Forwards every boolean value downstream as Unit.
class BooleanFlowCollector2(private val upstream: FlowCollector<Unit>) : FlowCollector<Boolean> {
    /**
     * True and false both emit, so downstream gets one Unit per value, not per change.
     */
    override suspend fun emit(value: Boolean) {
        upstream.emit(Unit)
    }
}
