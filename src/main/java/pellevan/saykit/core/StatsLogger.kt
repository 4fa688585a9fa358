package pellevan.saykit.core

/**
 * The SDK's analytics event log as the managers use it: named events with a value and two
 * texts, request failures, and errors for the developer log.
 */
interface StatsLogger : Logger {
    fun log(name: String, level: LogLevel? = null, value: Long = 0L, param1: String? = null, param2: String? = null)

    /**
     * Whether events of this name are sent at this level; callers skip building costly texts
     * otherwise.
     */
    fun isEnabled(name: String, level: LogLevel): Boolean

    fun logRequestError(name: String, url: String, json: String, message: String?)

    override fun logError(message: String, throwable: Throwable)

    /** An event telling where (step) something happened and the exception's message. */
    fun log(name: String, step: String?, exception: String? = null) = log(name, null, 0L, step, exception)

    fun logRequestException(name: String, url: String, json: String, message: String?) = logRequestError(name, url, json, message)

    /** A request answered with a failing status; body reads the answer's text for the event. */
    fun logRequestFailure(name: String, url: String, json: String, code: Int, body: () -> String?) =
        logRequestError(name, url, json, "code=$code ${body()}")

    /** An event with its value and texts (this log keeps no count or time: they are dropped). */
    fun track(name: String, level: LogLevel? = null, value: Long = 0L, count: Long = 0L, time: Long = 0L, info: String? = null, details: String? = null) =
        log(name, level, value, info, details)

    /** A start event with up to two numbers and two texts (this log keeps the first number). */
    fun statEvent(key: String, val1: Int = 0, val2: Int = 0, param1: String? = null, param2: String? = null) =
        log(key, null, val1.toLong(), param1, param2)

    fun trackEvent(key: String, param1: String? = null, param2: String? = null) = log(key, null, 0L, param1, param2)
}
