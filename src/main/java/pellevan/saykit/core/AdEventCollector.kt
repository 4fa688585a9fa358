/*
 * Passes only AdEvent values to the downstream collector and silently drops any other value.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

private class AdEventCollector(
    private val downstream: FlowCollector<AdEvent>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is AdEvent) downstream.emit(value)
    }
}
