package pellevan.saykit.core

/**
 * The player's device id, sent with every event.
 */
interface UserState {
    val id: String
}
