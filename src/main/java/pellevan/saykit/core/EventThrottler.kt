package pellevan.saykit.core

/**
 * Tracks events about a placement (a skip, a missing placement, an ad that was not loaded) at most
 * once per placement and event name in a throttle window (ThrottledAnalytics), so a game asking for
 * an ad every frame does not send thousands. The placement goes in extra, the value in param1.
 */
interface EventThrottler {
    fun trackThrottled(id: String, key: String, value: Long)
}
