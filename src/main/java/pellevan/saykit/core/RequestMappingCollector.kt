/*
 * Flow collector that turns each incoming pair of ad state and settings into an AdRequest and
 * emits it downstream. The remaining fields come from the banner view's placement, type, ad unit,
 * network, creative id and format.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

class RequestMappingCollector(
    private val downstream: FlowCollector<Any?>,
    private val config: AdBannerView
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val pair = value as Pair<AdState, AdSettings>
        AdRequest(
            pair.first,
            pair.second,
            config.placement,
            config.type,
            config.adUnit,
            config.network,
            config.creativeId,
            config.format,
        ).let {
            downstream.emit(it)
        }
    }
}
