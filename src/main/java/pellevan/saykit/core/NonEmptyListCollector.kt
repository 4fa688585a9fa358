/*
 * Wraps a flow collector so that empty lists are dropped and only non-empty ones are passed on.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

class NonEmptyListCollector(
    private val collector: FlowCollector<List<*>>
) : FlowCollector<List<*>> {
    override suspend fun emit(value: List<*>) {
        if (value.isNotEmpty()) {
            collector.emit(value)
        }
    }
}
