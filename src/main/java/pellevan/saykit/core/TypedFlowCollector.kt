/*
 * Wraps a downstream collector: null and values of other types are dropped silently, and matches
 * are forwarded unchanged.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

// Passes on only ReadyState values.
class TypedFlowCollector(private val upstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ReadyState) {
            upstream.emit(value)
        }
    }
}
