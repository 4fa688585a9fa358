package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only `true` from a flag's state flow (MappedFlow9): the name MappedFlow9 gives
 * FilteringCollector.
 */
internal class TrueFilterCollector(
    downstream: FlowCollector<Boolean>,
) : FlowCollector<Boolean> by FilteringCollector(downstream)
