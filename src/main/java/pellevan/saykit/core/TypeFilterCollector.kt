/*
 * Forwards only AdShownEvent values to the delegate collector and silently drops every other
 * value.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

class TypeFilterCollector(private val delegate: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value !is AdShownEvent) return
        delegate.emit(value)
    }
}
