package pellevan.saykit.core

/**
 * Tracks events about a placement (a skip, a missing placement, an ad that was not loaded) once
 * per placement and event name in a run, so a game asking for an ad every frame sends one event,
 * not thousands. The placement goes in extra, the value in param1.
 */
class EventThrottler(private val tracker: AdEventTracker) {
    private val sent = HashSet<Pair<String, String>>()

    fun trackThrottled(id: String, key: String, value: Long) {
        val first = synchronized(sent) { sent.add(key to id) }
        if (first) {
            tracker.track(key, param1 = value, extra = id)
        }
    }
}
