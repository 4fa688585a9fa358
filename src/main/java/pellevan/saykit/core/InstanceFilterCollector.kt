package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

// Forwards only the values that are ReadyState.
private class InstanceFilterCollector(private val delegate: FlowCollector<ReadyState>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Values of any other type are dropped without error.
        if (value is ReadyState) delegate.emit(value)
    }
}
