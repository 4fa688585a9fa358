/*
 * Collects the wrapped flow by first adapting the downstream collector into a UnitFlowCollector.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

class CollectAction(
    private val flow: UnitFlow,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        val adapted = UnitFlowCollector(collector)
        flow.collect(adapted)
    }
}
