/*
 * Passes only LoadedResult and LoadError markers on to the wrapped collector and drops every other
 * NetworkMarker.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

internal class AdResultFilter(private val upstream: FlowCollector<NetworkMarker>) : FlowCollector<NetworkMarker> {
    override suspend fun emit(value: NetworkMarker) {
        when (value) {
            is LoadedResult, is LoadError -> upstream.emit(value)
            else -> {}
        }
    }
}
