/*
 * Filters ad info items before passing them downstream. Bidding and lite formats are dropped, and
 * the rest pass only under certain waterfall_check settings.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

internal class WaterfallCollector(
    private val downstream: FlowCollector<Any>,
    private val config: MaxMediationInitializer,
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Throws ClassCastException for values that are not AdInfo, and after this line value is
        // smart-cast.
        value as AdInfo

        if (value.adUnitType == PostBiddingType.INSTANCE ||
            value.adUnitType == PreBiddingType.INSTANCE ||
            value.adUnitType == LiteFormat.instance) return

        val waterfallCheckType = config.host.remoteConfig.runtime.waterfall_check
        // The setting is read on each emission, so a runtime config change applies to the next
        // item. Any value other than 2, 4 or 5 drops the item.
        if (waterfallCheckType == 2 ||
            waterfallCheckType == 4 ||
            waterfallCheckType == 5
        ) {
            downstream.emit(value)
        }
    }
}
