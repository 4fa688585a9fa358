/*
 * Wraps a ConsentMarker collector and forwards only DisplayFailed and AdHidden markers, silently
 * dropping every other marker.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

private class FilteredFlowCollector(
    private val downstream: FlowCollector<ConsentMarker>
) : FlowCollector<ConsentMarker> {
    override suspend fun emit(value: ConsentMarker) {
        when (value) {
            is DisplayFailed,
            is AdHidden -> downstream.emit(value)
            else -> {}
        }
    }
}
