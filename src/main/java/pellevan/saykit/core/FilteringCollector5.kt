package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only `true` from a flag's flow (SuspendUnitFlow): the name SuspendUnitFlow gives FilteringCollector.
 */
internal class FilteringCollector5(
    downstream: FlowCollector<Boolean>,
) : FlowCollector<Boolean> by FilteringCollector(downstream)
