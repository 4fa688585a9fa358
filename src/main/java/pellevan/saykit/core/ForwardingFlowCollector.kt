package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards each flag value as Unit (UnitMappingFlow): the name UnitMappingFlow gives
 * BooleanFlowCollector.
 */
internal class ForwardingFlowCollector(
    downstream: FlowCollector<Unit>,
) : FlowCollector<Boolean> by BooleanFlowCollector(downstream)
