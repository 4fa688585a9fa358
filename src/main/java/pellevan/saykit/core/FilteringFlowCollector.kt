/*
 * Forwards only ReadyState values to the downstream collector and drops every other value, null
 * included.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

class FilteringFlowCollector(val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        return if (value is ReadyState) {
            downstream.emit(value)
        } else Unit
    }
}
