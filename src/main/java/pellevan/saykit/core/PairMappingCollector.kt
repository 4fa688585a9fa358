/*
 * Forwards each DisplayFailedEvent downstream as a Pair of its ad and its error, in that order.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

internal class PairMappingCollector(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<DisplayFailedEvent> {

    override suspend fun emit(value: DisplayFailedEvent) {
        val pairedEvent = value.ad to value.error
        downstream.emit(pairedEvent)
    }
}
