package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each value on to the wrapped collector unchanged: the adapter that
 * CollectWrappedFlowCoroutine puts around its caller's collector.
 */
class WrappedCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit(value)
    }
}
