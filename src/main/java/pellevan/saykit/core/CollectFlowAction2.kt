/*
 * Collects the source flow into the given collector, routing every value through a
 * PairMappingCollector wrapper first.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

class CollectFlowAction2(private val source: ForwardingFlowB) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend operator fun invoke(flow: FlowCollector<Any?>) {
        source.collect(PairMappingCollector(flow))
    }
}
