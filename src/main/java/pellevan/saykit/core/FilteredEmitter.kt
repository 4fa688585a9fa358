/*
 * Acts as a FlowCollector decorator: the type check happens per value in emit, and a dropped value
 * never reaches upstream.
 */
package pellevan.saykit.core

/** Forwards every value except [FilteredOutEvent] to [upstream]. */
class FilteredEmitter(private val upstream: kotlinx.coroutines.flow.FlowCollector<FlowEvent>) : kotlinx.coroutines.flow.FlowCollector<FlowEvent> {
    override suspend fun emit(value: FlowEvent) {
        if (value !is FilteredOutEvent) {
            upstream.emit(value)
        }
    }
}
