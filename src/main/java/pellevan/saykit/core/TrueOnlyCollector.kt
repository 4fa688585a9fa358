/*
 * Filters Boolean emissions: each emit forwards only true to downstream, while false returns
 * without emitting.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

// Passes on only true values
class TrueOnlyCollector(
    val downstream: FlowCollector<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            downstream.emit(value)
        }
    }
}
