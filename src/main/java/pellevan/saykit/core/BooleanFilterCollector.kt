package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanFilterCollector(private val downstream: FlowCollector<Any?>) :
    FlowCollector<Any?> {
    /** Passes true on to a collector of flags (CollectFlowAction3); only Booleans reach it. */
    @Suppress("UNCHECKED_CAST")
    constructor(downstream: BooleanFlowCollector) : this(downstream as FlowCollector<Any?>)

    override suspend fun emit(value: Any?) {
        // A non-Boolean value throws here. A false value is dropped, and only true is passed on.
        val flag = value as Boolean
        if (!flag) {
            return
        }
        downstream.emit(flag)
    }
}
