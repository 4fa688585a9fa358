package pellevan.saykit.core

/**
 * Sends the queued live requests until the queue is empty.
 */
interface RequestsManager {
    suspend fun processQueueLoop()
}
