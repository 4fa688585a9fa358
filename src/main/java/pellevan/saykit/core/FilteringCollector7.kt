/*
 * Passes downstream only values that are FilteredItem instances and silently drops every other
 * value.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

private class FilteringCollector7(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is FilteredItem) {
            downstream.emit(value)
        }
    }
}
