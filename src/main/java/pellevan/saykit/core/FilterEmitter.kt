/*
 * Passes every network status to the wrapped boolean collector as only its availability flag.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

class FilterEmitter(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<NetworkStatus> {

    override suspend fun emit(value: NetworkStatus) {
        downstream.emit(value.available)
    }
}
