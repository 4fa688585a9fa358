package pellevan.saykit.core

import kotlinx.coroutines.sync.Mutex

/**
 * The ad responses the Debug8 monitoring caught, each under its key until DebugEventSender sends it
 * as a debug_8 event (sending removes it under the mutex, so each goes once), and the analytics
 * parts it is sent with.
 */
class AdAnalyticsRepo(val app: DebugEventDependencies) {
    val mutex = Mutex()
    internal val responses: MutableMap<String, Debug8AdResponse> = HashMap()
}
