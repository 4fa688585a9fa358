package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only `true` from a flag's flow (CountingFlow): the name CountingFlow gives FilteringCollector.
 */
internal class FilteringCollector8(
    downstream: FlowCollector<Boolean>,
) : FlowCollector<Boolean> by FilteringCollector(downstream)
