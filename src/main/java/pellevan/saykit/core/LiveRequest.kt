package pellevan.saykit.core

import pellevan.saykit.SayKitRequestLiveServerCallback

/**
 * One request to the live server: its name, its data (JSON text, may be absent) and who gets the
 * answer.
 */
data class LiveRequest(
    val request: String,
    val data: String?,
    val callback: SayKitRequestLiveServerCallback,
)
