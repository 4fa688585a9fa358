/*
 * Turns each false value into one Unit emission downstream and drops true values.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanFilterCollector3(
    val downstream: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (!(value as Boolean)) {
            downstream.emit(Unit)
        }
    }
}
