package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each value on to the wrapped collector unchanged: the adapter that
 * StreamCollectAction puts around its caller's collector to collect an EmitUnitFlow.
 */
class EmitUnitFlowCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit(value)
    }
}
