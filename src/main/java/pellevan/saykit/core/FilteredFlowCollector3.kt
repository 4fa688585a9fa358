/*
 * Forwards each FlowEvent unchanged except SkippedFlowEvent, which is dropped; other types fail
 * the cast.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

internal class FilteredFlowCollector3(
    val downstream: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if ((value as FlowEvent) !is SkippedFlowEvent) {
            downstream.emit(value)
        }
    }
}
