/*
 * Forwards every Boolean emission downstream as Unit, dropping whether it was true or false.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanFlowCollector(private val downstream: FlowCollector<Unit>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        downstream.emit(Unit)
    }
}
