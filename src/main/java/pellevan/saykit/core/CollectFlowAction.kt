/*
 * Collects the mapper source into the given collector by wrapping it in a StateFlowEmitter.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

class CollectFlowAction(
    private val source: FlowMapper
) {
    suspend fun invoke(upstream: FlowCollector<AdInfoWrapper>) =
        source.collect(StateFlowEmitter(upstream))
}
