/*
 * Passes only ClickedEvent2 values on to the downstream collector and drops every other emitted
 * value without notice.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

internal class FilteredFlowCollector2(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value !is ClickedEvent2) {
            return
        }

        downstream.emit(value)
    }
}
