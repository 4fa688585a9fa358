/*
 * run passes emptyString() straight to the callback; it does nothing else.
 */
package pellevan.saykit.core

import pellevan.saykit.SayKitRequestLiveServerCallback
import pellevan.shared.util.emptyString

class RequestLiveServerCoroutine(private val callback: SayKitRequestLiveServerCallback) {
    suspend fun run() {
        callback.invoke(emptyString())
    }
}
