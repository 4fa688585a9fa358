package pellevan.saykit.core

/**
 * Opens the session of this run when the SDK starts.
 */
interface SessionStartTracker {
    suspend fun initOnSdkStart()
}
