package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

// Forwards only the values that are false.
class BooleanFilterCollector2(private val delegate: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null or non-Boolean value makes this cast throw instead of being skipped.
        if (value as Boolean) return
        delegate.emit(value)
    }
}
