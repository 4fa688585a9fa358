package pellevan.saykit.core

import java.io.IOException
import kotlin.time.Duration
import kotlinx.coroutines.CompletableDeferred
import pellevan.saykit.SayKitRequestLiveServerCallback

/**
 * Sends a SayPay call (saypay_restore, saypay_iaps, saypay_ack) to the live server as a live
 * request of that name with the body as its data, and returns the live server's answer. A request
 * the live server did not answer fails with an IOException. startMark is when the caller made the
 * call.
 */
internal class PostRequesterImpl(val dependencies: Dependencies) {
    interface Dependencies {
        val coroutineContexts: SayPayApiDependencies.Contexts
        val liveRequests: LiveRequestsManager
    }

    suspend fun post(name: String, body: String, startMark: Duration): String {
        val answer = CompletableDeferred<String>()
        dependencies.liveRequests.request(name, body, object : SayKitRequestLiveServerCallback {
            override fun invoke(json: String) {
                answer.complete(json)
            }

            override fun onError(error: SayKitError) {
                answer.completeExceptionally(IOException("$name: ${error.message}"))
            }
        })
        return answer.await()
    }
}
