/*
 * Wraps a downstream collector: null and non-matching values are dropped silently, and all others
 * are forwarded unchanged.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

// Passes on only Loaded values.
class EventFilterFlowCollector(private val upstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is Loaded) {
            upstream.emit(value)
        }
    }
}
