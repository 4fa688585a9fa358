package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * StateFlowEmitter for the ad flow CollectFlowAction collects: the items its FlowMapper lets
 * through are the ads' wrappers, and each goes on to the downstream collector as it is.
 */
fun StateFlowEmitter(downstream: FlowCollector<AdInfoWrapper>): FlowCollector<Any?> =
    FlowCollector { value -> downstream.emit(value as AdInfoWrapper) }
