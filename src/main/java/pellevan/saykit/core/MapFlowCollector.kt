/*
 * Collects s through a ReceivingCollector that wraps the given collector.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun MapFlowCollector(
    s: SuspendUnitFlow,
    collector: FlowCollector<Any?>,
) {
    s.collect(ReceivingCollector<Unit>(collector))
}
