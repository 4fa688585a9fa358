/*
 * Collects the source flow through an EmitUnitFlowCollector that wraps the collector passed to
 * invoke.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

class StreamCollectAction(
    private val source: EmitUnitFlow,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        val adapter = EmitUnitFlowCollector(collector)
        source.collect(adapter)
    }
}
