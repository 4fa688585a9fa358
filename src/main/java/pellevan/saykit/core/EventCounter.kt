package pellevan.saykit.core

/**
 * The number of events stored and not sent yet.
 */
interface EventCounter {
    suspend fun count(): Int
}
