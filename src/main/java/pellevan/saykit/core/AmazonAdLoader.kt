/*
 * Requests an Amazon bid for one ad size, using the context from the supplied provider, which it
 * also exposes as its own.
 */
package pellevan.saykit.core

import android.content.Context
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import kotlinx.coroutines.suspendCancellableCoroutine

internal class AmazonAdLoader(dependencies: ContextProvider) : Sentinel, ContextProvider {

    private val delegate: ContextProvider = dependencies

    override suspend fun fetchBid(size: DTBAdSize, info: DTBAdNetworkInfo): SdkMarker2 {
        val request = DTBAdRequest(delegate.context, info)
        request.setSizes(size)
        // The result is whatever AmazonAdCallback resumes the continuation with; cancelling the
        // caller ends the wait but does not stop the request.
        return suspendCancellableCoroutine { continuation ->
            request.loadAd(
                AmazonAdCallback(
                    continuation
                )
            )
        }
    }

    override fun getContext(): Context = delegate.context
}
