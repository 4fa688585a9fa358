package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only `true` from a flag's flow (MappedFlow6): the name MappedFlow6 gives FilteringCollector.
 */
internal class FilteringCollector2(
    downstream: FlowCollector<Boolean>,
) : FlowCollector<Boolean> by FilteringCollector(downstream)
