/*
 * Adapts an AdRevenueEvent collector onto a downstream AdRevenueData collector by forwarding each
 * event's data.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_TYPE_PARAMETER_BOUND")

package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

class StateFlowEmitter(
	private val downstream: FlowCollector<AdRevenueData>,
) : FlowCollector<AdRevenueEvent> {
	override suspend fun emit(value: AdRevenueEvent) =
		downstream.emit(value.data)
}
