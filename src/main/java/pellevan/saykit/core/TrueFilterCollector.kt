package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only `true` from a flag's state flow (MappedFlow9); `false` is dropped.
 */
internal class TrueFilterCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            downstream.emit(value)
        }
    }
}
