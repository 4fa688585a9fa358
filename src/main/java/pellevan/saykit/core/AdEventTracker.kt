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

    /** An event that carries only a message, such as a warning. */
    fun log(name: String, message: String? = null) {
        track(name, extra = message)
    }
}
