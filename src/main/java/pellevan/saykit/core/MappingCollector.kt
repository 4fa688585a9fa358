package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each checked app signature to its status (MappingFlow2, SignatureCollector): the
 * signature's status goes downstream. A value that is not an AppSignature throws here.
 */
internal class MappingCollector(
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit((value as AppSignature).status)
    }
}
