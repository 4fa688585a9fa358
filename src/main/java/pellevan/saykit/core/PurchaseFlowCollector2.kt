@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects [flow] into the given collector through a [FilteredFlowCollector].
 */
class PurchaseFlowCollector2(private val flow: ItemsFlow) {
    /**
     * Items reach collector only through the filter; returns once flow completes.
     */
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        val filtered = FilteredFlowCollector(collector)
        flow.collect(filtered)
    }
}
