/*
 * Forwards only ClickEvent values to the downstream collector and drops every other upstream
 * value.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

private class ClickEventCollector(
    private val downstream: FlowCollector<ClickEvent>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ClickEvent) downstream.emit(value)
    }
}
