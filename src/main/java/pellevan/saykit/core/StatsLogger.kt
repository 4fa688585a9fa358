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

    fun logError(message: String, throwable: Throwable)
}
