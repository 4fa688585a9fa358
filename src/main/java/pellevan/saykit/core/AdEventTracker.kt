package pellevan.saykit.core

/**
 * Sends the analytics events of the ad code: an event name, three numbers and two texts, the
 * fields of an analytics event (AnalyticsEventModel's param1..param3, extra and extra2).
 */
interface AdEventTracker {
    fun track(
        name: String,
        param1: Long = 0L,
        param2: Long = 0L,
        param3: Long = 0L,
        extra: String? = null,
        extra2: String? = null,
    )

    /** An event that carries only texts, such as a warning. */
    fun log(name: String, message: String? = null, message2: String? = null) {
        track(name, extra = message, extra2 = message2)
    }

    /** An event about a timeout of the placement rules: the timeout and the launch count. */
    fun logEvent(name: String, timeLevelMillis: Long = 0L, launchCount: Int = 0) {
        track(name, param1 = timeLevelMillis, param2 = launchCount.toLong())
    }
}
