/*
 * Passes only AdStateEvent values downstream; anything else, null included, is dropped.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

internal class TypeFilterCollector2(
    val downstream: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is AdStateEvent) {
            downstream.emit(value)
        }
    }
}
