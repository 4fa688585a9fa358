/*
 * Unwraps each emitted wrapper and emits its AdInfo to the downstream collector.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

class TransformingCollector(
    private val downstream: FlowCollector<AdInfo>
) : FlowCollector<AdInfoWrapper> {
    override suspend fun emit(value: AdInfoWrapper) {
        downstream.emit(value.adInfo)
    }
}
