package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanFilterCollector(private val downstream: FlowCollector<Any?>) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A non-Boolean value throws here. A false value is dropped, and only true is passed on.
        val flag = value as Boolean
        if (!flag) {
            return
        }
        downstream.emit(flag)
    }
}
