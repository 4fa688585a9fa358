package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits [Unit] downstream for every `false` value it receives.
 */
class TrueOnlyCollector3(
    val downstream: FlowCollector<Unit>) : FlowCollector<Boolean> {
    /**
     * True values are dropped; false suspends for as long as downstream emit does.
     */
    override suspend fun emit(value: Boolean) {
        if (!value) {
            downstream.emit(Unit)
        }
    }
}
