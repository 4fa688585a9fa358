package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands every value of ForwardingFlowC's upstream to the downstream collector as it is.
 */
internal class ForwardingCollectorC(
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit(value)
    }
}
