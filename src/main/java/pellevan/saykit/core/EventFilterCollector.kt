/*
 * A FlowCollector filter. Values that are not ClickedEvent2, null among them, return without
 * emitting anything downstream.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

// Passes on only clicked events.
class EventFilterCollector(
    val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ClickedEvent2) {
            downstream.emit(value)
        }
    }
}
