/*
 * Sends one live ad request for a single ad unit and returns that unit's entry from the parsed
 * response. LiveRequestsManager builds the request body and parses the reply. The body is tracked
 * as an analytics event before sending, and the reply after it arrives. The HTTP call runs on the
 * manager's IO context with the given timeout.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl

internal class MakePostRequestCoroutine(
    private val adUnitKey: String,
    private val json: String,
    private val manager: LiveRequestsManager,
    private val timeoutMillis: Long
) {
    suspend operator fun invoke(): String? {
        val url = HttpUrl.Builder()
            .scheme("https")
            .host("api.live.example")
            .addPathSegment("live")
            .addPathSegment("request")
            .build()

        // The request list holds only this ad unit, with an empty callback.
        val parameters = listOf(LiveRequest(adUnitKey, json) { })
        val body = manager.buildRequestJson(parameters)
        manager.provider.analytics().track("sk_live_request", data = body)
        val context = manager.provider.coroutineContexts.io
        // Cancellation is rethrown; any other failure is logged and rethrown below.
        val result = try {
            Result.success(withContext(context) { fetchResponseCoroutine(manager, url, timeoutMillis, body).invoke() })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

        result.exceptionOrNull()?.let {
            manager.logError("[LiveRequestsManager][makePostRequest] url=$url, json=$json", it)
        }

        val responseBody = result.getOrThrow()
        manager.provider.analytics().track("sk_live_response", data = responseBody)

        val adRequests = manager.parseResponses(responseBody)
        // Null when the parsed response has no entry for this adUnitKey.
        return adRequests[adUnitKey]
    }
}
