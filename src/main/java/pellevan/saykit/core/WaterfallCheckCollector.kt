package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

class WaterfallCheckCollector(
    private val collector: FlowCollector<Any?>,
    private val owner: MaxMediationInitializer,
) : FlowCollector<Any?> {
    // Forwards ad infos outside the bidding and lite formats only when waterfall check mode is 3, 4 or 5
    override suspend fun emit(value: Any?) {
        // Any value from upstream that is not AdInfo throws ClassCastException here.
        val adInfo = value as AdInfo
        if (adInfo.adUnitType != PostBiddingType && adInfo.adUnitType != PreBiddingType && adInfo.adUnitType != LiteFormat) {
            val config: RuntimeSync = owner.host.getRuntimeSync() as RuntimeSync
            // Config is read on every emission; other waterfall_check values drop the item
            // silently.
            when (config.config.runtime.waterfall_check) {
                3, 4, 5 -> collector.emit(value)
            }
        }
    }
}
