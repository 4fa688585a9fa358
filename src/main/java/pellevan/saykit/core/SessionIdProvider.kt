package pellevan.saykit.core

/**
 * Hands out the current session id, starting a new session when the previous one ran out.
 * SessionTracker is the implementation.
 */
interface SessionIdProvider {
    fun refreshSessionId(): String
}
