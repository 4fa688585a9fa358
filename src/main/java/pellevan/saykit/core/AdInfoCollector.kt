/*
 * Adapts a collector of ad data into a collector of click events by forwarding each event's ad.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

internal class AdInfoCollector(
    private val downstream: FlowCollector<AdInfo2>,
) : FlowCollector<ClickedEvent> {
    override suspend fun emit(value: ClickedEvent) {
        downstream.emit(value.ad)
    }
}
