package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only `true` from a flag's flow (FlowWrapper2): the name FlowWrapper2 gives FilteringCollector.
 */
internal class FilteringCollector6(
    downstream: FlowCollector<Boolean>,
) : FlowCollector<Boolean> by FilteringCollector(downstream)
