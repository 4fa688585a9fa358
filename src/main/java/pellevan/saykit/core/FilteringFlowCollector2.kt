/*
 * Flow collector adapter that passes only State values on to the wrapped collector and drops every
 * other value, null included.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

internal class FilteringFlowCollector2(private val collector: FlowCollector<State>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is State) {
            collector.emit(value)
        }
    }
}
