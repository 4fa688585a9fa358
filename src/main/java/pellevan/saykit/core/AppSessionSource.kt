package pellevan.saykit.core

/**
 * The id of this app launch, sent as each event's app session.
 */
interface AppSessionSource {
    val version: String
}
