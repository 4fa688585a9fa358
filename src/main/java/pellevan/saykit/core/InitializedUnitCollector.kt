package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each Unit of the MAX initializer's flag flow (InitializedUnitFlow) into the initializer it
 * was built with: the initializer goes downstream as the one the Unit tells of.
 */
internal class InitializedUnitCollector(
    private val downstream: FlowCollector<MaxMediationInitializer>,
    private val initializer: MaxMediationInitializer,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        downstream.emit(initializer)
    }
}
