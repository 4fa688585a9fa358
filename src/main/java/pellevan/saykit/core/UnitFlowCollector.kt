package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each value on to the wrapped collector unchanged: the adapter that
 * CollectAction puts around its caller's collector to collect a UnitFlow.
 */
class UnitFlowCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit(value)
    }
}
