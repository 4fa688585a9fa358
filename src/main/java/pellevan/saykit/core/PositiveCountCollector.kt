package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

// Forwards each count together with whether it is positive.
internal class PositiveCountCollector(
    private val downstream: FlowCollector<Pair<Boolean, Int>>,
) : FlowCollector<Int> {
    /**
     * Zero and negative counts are paired with false.
     */
    override suspend fun emit(value: Int) {
        downstream.emit((value > 0) to value)
    }
}
