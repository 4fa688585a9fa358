package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits [Unit] downstream for every `true` value it receives (UnitFlowAdapter's collector).
 */
class TrueOnlyCollector2(
    val downstream: FlowCollector<Unit>,
) : FlowCollector<Boolean> {
    /**
     * False values are dropped; true suspends for as long as downstream emit does.
     */
    override suspend fun emit(value: Boolean) {
        if (value) {
            downstream.emit(Unit)
        }
    }
}
