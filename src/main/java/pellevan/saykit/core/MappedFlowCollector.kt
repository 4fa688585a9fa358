package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the in-play controller's non-empty list of held ads (MappedFlow8, after MappedFlow7 drops
 * empty lists) to the view of the ad its card shows (AdInPlayController.adToShow). A value that is
 * not such a list throws here.
 */
internal class MappedFlowCollector(
    private val downstream: FlowCollector<Any?>,
    private val controller: AdInPlayController,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val ads = value as List<MaxInPlayAd>
        downstream.emit(controller.adToShow(ads).view)
    }
}
