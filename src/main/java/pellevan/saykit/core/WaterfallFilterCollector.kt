package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * The banners' waterfall filter (MappingFlow3), beside the two full-screen ones
 * (WaterfallCollector: waterfall_check 2, 4 or 5; WaterfallCheckCollector: 3, 4 or 5): a shown
 * banner's ad goes downstream when waterfall_check is 1 (banners only) or 5 (every format); 4 takes
 * the full-screen formats only, other values nothing. The remote config is read on every event. A
 * value that is not an AdShownEvent throws here.
 */
internal class WaterfallFilterCollector(
    private val downstream: FlowCollector<Any?>,
    private val initializer: MaxMediationInitializer,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val event = value as AdShownEvent
        when (initializer.host.remoteConfig.runtime.waterfall_check) {
            1, 5 -> downstream.emit(event.ad)
        }
    }
}
