package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

// Forwards only false values to the delegate.
class FilterCollector(val delegate: FlowCollector<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) {
            // Repeated false values are each forwarded; nothing is deduplicated here.
            delegate.emit(value)
        }
    }
}
