package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Each forwarded emit suspends until the downstream collector has handled it.
 */
class SuccessFilterCollector(
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    // Forwards only ClickedEvent2 values; everything else is dropped.
    override suspend fun emit(value: Any?) {
        if (value is ClickedEvent2) {
            downstream.emit(value)
        }
    }
}
