package pellevan.saykit.core

/**
 * The game's SayKit app key, which names its events endpoint.
 */
interface SayKitApiKey {
    val key: String
}
