/*
 * Flow collector that passes only Loaded values downstream and silently drops every other value,
 * null included.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

class ForwardingCollector(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (value) {
            is Loaded -> downstream.emit(value)
        }
    }
}
