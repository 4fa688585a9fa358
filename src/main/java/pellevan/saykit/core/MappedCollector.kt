package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

// Forwards the ad of each clicked event to the delegate collector.
private class MappedCollector(private val delegate: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any value that is not a ClickedEvent2 throws ClassCastException here.
        delegate.emit((value as ClickedEvent2).ad)
    }
}
