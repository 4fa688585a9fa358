/*
 * Adapts a String collector to OfferwallReward values by serializing each to JSON with
 * PurchaseRequestTypeToken's type before forwarding.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

internal class PurchaseRequestEncodingCollector(
    private val upstream: FlowCollector<String>
) : FlowCollector<OfferwallReward> {
    override suspend fun emit(value: OfferwallReward) {
        upstream.emit(JsonUtils.toJson(value, PurchaseRequestTypeToken().type))
    }
}
