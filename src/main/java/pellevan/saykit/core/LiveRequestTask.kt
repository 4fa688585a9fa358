/*
 * Checks one live server request and hands it to the manager's queue. A missing name is tracked as
 * sk_exception and reported to the callback if there is one. A missing callback is tracked and the
 * request is dropped. If the config flag disables live requests, the callback gets an error;
 * otherwise the request is queued and the loop is run.
 */
package pellevan.saykit.core

import pellevan.saykit.SayKitRequestLiveServerCallback
import pellevan.shared.util.trimOrNullIfBlank

internal class LiveRequestTask internal constructor(
    private val manager: LiveRequestsManager,
    private val requestName: String?,
    private val requestTag: String?,
    private val callback: SayKitRequestLiveServerCallback?,
) {

    suspend fun run() {
        // These locals shadow the constructor properties, so later code sees only the trimmed
        // values, with blank input turned into null.
        val requestName = requestName.trimOrNullIfBlank
        val requestTag = requestTag.trimOrNullIfBlank

        if (requestName == null) {
            manager.eventTracker.trackEvent("sk_exception", details = "RequestName is null or empty")
            callback?.let { manager.notifyError(it) }
            return
        }

        if (callback == null) {
            manager.eventTracker.trackEvent("sk_exception", details = "OnRequestResult is null", error = requestName)
            return
        }

        if (BooleanFlags.isTrue(manager.localStorage.currentConfig.runtime.disable_live_request)) {
            manager.notifyError(callback)
        } else {
            manager.pendingRequests.add(LiveRequest(requestName, requestTag, callback))
            // The loop starts after add, so the new request is already in pendingRequests.
            manager.processQueueLoop()
        }
    }
}
