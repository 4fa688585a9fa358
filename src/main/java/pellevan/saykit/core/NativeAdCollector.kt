package pellevan.saykit.core

import com.applovin.mediation.nativeAds.MaxNativeAdLoader

internal class NativeAdCollector(
    private val owner: MaxNativeAdCollector,
    private val loader: MaxNativeAdLoader
) {
    /**
     * Suspends while collecting, passing each item to owner.listener.
     */
    suspend fun invokeSuspend() {
        Qe.k_2.Q(Qe.k_2.j(NativeAdLoadProducer(loader, owner)), NativeAdEventHandler(owner))
            .collect(owner.listener)
    }
}
