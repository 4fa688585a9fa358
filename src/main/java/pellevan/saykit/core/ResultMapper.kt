package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each result of a ResultFlow to its value (CollectingFlow): a success goes downstream as its
 * value, a failure as null.
 */
internal class ResultMapper(
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<Result<Any?>> {
    override suspend fun emit(value: Result<Any?>) {
        downstream.emit(value.getOrNull())
    }
}
