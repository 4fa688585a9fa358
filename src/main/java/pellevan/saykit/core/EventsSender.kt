package pellevan.saykit.core

/**
 * Sends one batch to the events endpoint.
 */
interface EventsSender {
    suspend fun sendEvents(events: LoadParams): SendResult
}
