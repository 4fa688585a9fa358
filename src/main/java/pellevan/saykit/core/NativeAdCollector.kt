/*
 * Builds a channel flow from a NativeAdLoadProducer over the loader, runs each item through
 * NativeAdEventHandler, and delivers it to owner.listener, suspending for as long as the flow is
 * collected.
 */
package pellevan.saykit.core

import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.onEach

internal class NativeAdCollector(
    private val owner: MaxNativeAdCollector,
    private val loader: MaxNativeAdLoader
) {
    suspend fun invokeSuspend() {
        channelFlow(NativeAdLoadProducer(loader, owner)).onEach(NativeAdEventHandler(owner))
            .collect(owner.listener)
    }
}
