package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

internal class WaterfallCheckCollector(
    private val collector: FlowCollector<Any?>,
    private val owner: MaxMediationInitializer,
) : FlowCollector<Any?> {
    // Forwards ad infos outside the bidding and lite formats only when waterfall check mode is 3, 4 or 5
    override suspend fun emit(value: Any?) {
        // Any value from upstream that is not AdInfo throws ClassCastException here.
        val adInfo = value as AdInfo
        if (adInfo.adUnitType != PostBiddingType.INSTANCE && adInfo.adUnitType != PreBiddingType.INSTANCE && adInfo.adUnitType != LiteFormat.instance) {
            val config: RemoteConfigData = owner.host.remoteConfig
            // Config is read on every emission; other waterfall_check values drop the item
            // silently.
            when (config.runtime.waterfall_check) {
                3, 4, 5 -> collector.emit(value)
            }
        }
    }
}
