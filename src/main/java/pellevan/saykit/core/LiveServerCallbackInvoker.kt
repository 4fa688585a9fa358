/*
 * Holds a live-server callback with its request id and invokes it from a suspend call.
 */
package pellevan.saykit.core

import pellevan.saykit.SayKitRequestLiveServerCallback

internal class LiveServerCallbackInvoker(
    private val callback: SayKitRequestLiveServerCallback,
    private val requestId: String
) {
    suspend fun invoke() {
        callback.invoke(requestId)
    }
}
