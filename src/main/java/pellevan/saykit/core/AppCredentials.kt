package pellevan.saykit.core

/**
 * The game's key on the SDK's backend.
 */
interface AppCredentials {
    val appKey: String
}
