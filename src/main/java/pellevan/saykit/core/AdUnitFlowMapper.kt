/*
 * Adapts a collector of AdInfo2 so it accepts ClickedEvent2 values, forwarding only each event's
 * ad upstream.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

class AdUnitFlowMapper(
    private val upstream: FlowCollector<AdInfo2>
) : FlowCollector<ClickedEvent2> {
    override suspend fun emit(value: ClickedEvent2) {
        upstream.emit(value.ad)
    }
}
