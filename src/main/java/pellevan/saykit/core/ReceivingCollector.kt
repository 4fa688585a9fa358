/*
 * Forwards each wrapped item to the downstream collector as the AdInfo it carries.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

class ReceivingCollector(
    private val downstream: FlowCollector<AdInfo>
) : FlowCollector<AdInfoWrapper> {
    override suspend fun emit(value: AdInfoWrapper) {
        downstream.emit(value.adInfo)
    }
}
