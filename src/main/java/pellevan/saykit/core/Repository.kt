package pellevan.saykit.core

/**
 * Keeps analytics events until they are sent. AnalyticsStorage is the implementation.
 */
interface Repository {
    suspend fun addEvent(payload: String)
}
