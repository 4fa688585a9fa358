/*
 * Batches the game's live server requests and posts them to one endpoint, returning each answer to
 * its caller's callback. Requests wait in pendingRequests until processQueueLoop drains them. The
 * loop sends a batch at once, then keeps sending one batch at a time, at least
 * TimeoutConfig2.DEFAULT_TIMEOUT apart, until it finds the queue empty after a wait. Each batch
 * becomes one JSON body of app and device fields plus the request list. Answers are matched back
 * to requests by name: matched callbacks get onSuccess, and every other request in the batch gets
 * onError.
 */
package pellevan.saykit.core

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import pellevan.saykit.SayKitRequestLiveServerCallback
import pellevan.saykit.util.NetworkError

internal class LiveRequestsManager(
    appComponents: DependencyContainer,
) : RequestsManager,
    Components by appComponents {

    /**
     * True while a processQueueLoop call is draining the queue, so a second call returns at once
     * instead of starting a parallel loop.
     */
    var running = false
        private set

    /**
     * Requests waiting for the next batch; sendRequests takes and clears the whole list each time.
     */
    val pendingRequests = ArrayList<LiveRequest>()

    /**
     * The game's live request: name and data (JSON text) go out with the next batch, and callback
     * gets the answer. Checked and queued by LiveRequestTask.
     */
    suspend fun request(name: String?, data: String?, callback: SayKitRequestLiveServerCallback?) =
        LiveRequestTask(this, name, data, callback).run()

    /**
     * Reports the failure as an sk_exception event; network errors are also passed to
     * networkState.
     */
    private fun logError(message: String, throwable: Throwable) {
        eventTracker.trackEvent("sk_exception", details = message, error = throwable.message)
        if (throwable is NetworkError) {
            networkState.reportException(throwable)
        }
    }

    /**
     * The delay is measured from the start of the previous send, so send time counts toward the
     * gap: with a 5 s timeout and a 2 s send it waits 3 s, and after a 6 s send it does not wait.
     */
    override suspend fun processQueueLoop() {
        if (running) return
        running = true
        // An empty queue starts no send and clears the flag so a later call can run.
        if (pendingRequests.size <= 0) {
            running = false
            return
        }
        var lastRequestTime = currentDuration.value
        sendRequests()
        while (true) {
            val timeDiff = timeDiffer.getDiff(lastRequestTime)
            if (timeDiff < TimeoutConfig2.DEFAULT_TIMEOUT) {
                delay(TimeoutConfig2.DEFAULT_TIMEOUT - timeDiff)
            }
            // Requests queued after this exit stay pending until processQueueLoop is called again.
            if (pendingRequests.size <= 0) {
                running = false
                break
            }
            lastRequestTime = currentDuration.value
            sendRequests()
        }
    }

    private suspend fun sendRequests() {
        // Copying before clearing keeps requests added during the suspended post for the next
        // batch instead of losing or resending them.
        val handledRequests = pendingRequests.toMutableList()
        pendingRequests.clear()
        val json = buildRequestJson(handledRequests)
        eventTracker.trackEvent("sk_live_request", details = json)
        val url = HttpUrl.Builder()
            .scheme("https")
            .host("live.example")
            .addPathSegment("live")
            .addPathSegment("request")
            .build()
        val responseJson = postRequest(url, json)
        // A null body means the post threw, so the whole batch fails.
        if (responseJson == null) {
            for (i in handledRequests) {
                notifyError(i.callback)
            }
            return
        }
        eventTracker.trackEvent("sk_live_response", details = responseJson)
        // Each response is matched to its pending request by request name; the rest get onError.
        for ((requestId, data) in parseResponses(responseJson)) {
            // parseResponses keeps one answer per name, so if two batched requests share a name,
            // the first queued gets the success and the other falls through to onError.
            val index = handledRequests.indexOfFirst { it.request == requestId }
            if (index < 0) continue
            val request = handledRequests.removeAt(index)
            notifySuccess(request.callback, data)
        }
        for (i in handledRequests) {
            notifyError(i.callback)
        }
    }

    /**
     * install_ts reads firstStartTimestamp as seconds and sends milliseconds, so 1,700 becomes
     * 1,700,000; client_time, edid and each request's data are added only when non-null.
     */
    private fun buildRequestJson(list: List<LiveRequest>): String {
        val body = JsonObject()
        body.addProperty("app_key", appKeyStore.appKey)
        body.addProperty("device_name", deviceInfo.manufacturerModel)
        body.addProperty("idfa", idfaProvider.cachedId)
        body.addProperty("idfv", identifierProvider.idfv)
        body.addProperty("install_ts", sessionStorage.data.firstStartTimestamp.seconds.inWholeMilliseconds)
        body.addProperty("saykit", saykitConfig.version)
        body.addProperty("segment", localStorage.currentConfig.runtime.segment)
        body.addProperty("ts", currentDuration.value.inWholeMilliseconds)
        body.addProperty("v", 1)
        body.addProperty("version", appInfo.version.name)
        val att = currentDateTime.valueWithTimezone
        if (att != null) {
            body.addProperty("client_time", att)
        }
        val edid = edidProvider.deviceId
        if (edid != null) {
            body.addProperty("edid", edid)
        }
        val requests = JsonArray()
        for (l in list) {
            val request = JsonObject()
            request.addProperty("request", l.request)
            if (l.data != null) {
                request.addProperty("data", l.data)
            }
            requests.add(request)
        }
        body.add("requests", requests)
        return body.toString()
    }

    /**
     * Cancellation is rethrown so the caller's coroutine still stops; any other error is logged
     * and turned into null.
     */
    private suspend fun postRequest(url: HttpUrl, json: String): String? {
        return try {
            withContext(coroutineContexts.background) {
                networkState.fetchPost(url, json)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            logError("[LiveRequestsManager][makePostRequest] url=$url, json=$json",t)
            null
        }
    }

    /**
     * Expects a responses array of objects with request and response fields. The response value is
     * kept as JSON text, so a string answer keeps its quotes. A later entry with the same name
     * replaces the earlier one. On a parse error, the entries read so far are returned.
     */
    private fun parseResponses(json: String): LinkedHashMap<String, String> {
        val responseMap = LinkedHashMap<String, String>()
        try {
            val root = JsonParser.parseString(json).asJsonObject
            val responses = root.get("responses").asJsonArray
            responses.forEach {
                val response = it.asJsonObject
                responseMap[response.get("request").asString] = response.get("response").toString()
            }
        } catch (t: Throwable) {
            logError("[LiveRequestsManager][deserializeResponse] json=$json", t)
        }
        return responseMap
    }

    /**
     * Errors from the callback are logged and not rethrown, so the remaining callbacks in the
     * batch are still notified.
     */
    private suspend fun notifySuccess(
        callback: SayKitRequestLiveServerCallback,
        json: String,
    ) {
        try {
            withContext(coroutineContexts.background) {
                callback.onSuccess(json)
            }
        } catch (t: Throwable) {
            logError("[LiveRequestsManager][onSuccess] json=$json", t)
        }
    }

    /**
     * Every failed request gets the same fixed error message, whatever the cause.
     */
    suspend fun notifyError(callback: SayKitRequestLiveServerCallback) {
        try {
            withContext(coroutineContexts.background) {
                callback.onError(SayKitError(message = "Request wasn't sent"))
            }
        } catch (t: Throwable) {
            logError("[LiveRequestsManager][onError]", t)
        }
    }
}
