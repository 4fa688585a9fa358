package pellevan.saykit.core

import flow.FlowCollector2

internal suspend fun MapFlowCollector(
    s: SuspendUnitFlow,
    collector: FlowCollector2<Any?>,
) {
    // Collects the flow, routing each item through a ReceivingCollector that wraps the given
    // collector.
    s.collect(ReceivingCollector<Unit>(collector))
}
