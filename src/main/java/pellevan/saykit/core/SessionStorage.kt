package pellevan.saykit.core

/**
 * Stored facts of the app's launches.
 */
interface SessionStorage {
    val data: Data

    interface Data {
        /** When the app first started, in seconds since the epoch. */
        val firstStartTimestamp: Long
    }
}
