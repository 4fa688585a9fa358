package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Tags each mediation state with the initializer it came from (TaggedFlow): the state goes
 * downstream paired with the tag.
 */
internal class MediationStateCollector(
    private val downstream: FlowCollector<Pair<Any?, MaxMediationInitializer>>,
    private val tag: MaxMediationInitializer,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit(value to tag)
    }
}
